/*
 * Stand-in for libpag's PAGView (com.tencent.tav:libpag, whose classes load a native library in
 * static initialisers and so cannot run on the JVM under Robolectric). A plain View that renders
 * no animation: it keeps the composition, the repeat count and whether it is playing.
 */
package org.libpag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PAGView extends View {
    private PAGFile composition;
    private int repeatCount = 1;
    private boolean playing;

    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PAGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PAGFile getComposition() {
        return composition;
    }

    public void setComposition(PAGFile composition) {
        this.composition = composition;
    }

    /** Times the animation plays; 0 or less plays it without end, as in libpag. */
    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        playing = true;
    }

    public void stop() {
        playing = false;
    }

    /** Nothing is rendered, so there is no cache to free. */
    public void freeCache() {
    }

    /** The scale of the render cache; nothing is cached, so it stays at libpag's default 1. */
    public float cacheScale() {
        return 1f;
    }
}
