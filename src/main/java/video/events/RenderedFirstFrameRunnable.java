/*
 * Packages ExoPlayer's first-rendered-frame event as a Runnable, so a dispatcher can post it to
 * another thread. The constructor captures the dispatcher, the output and the timestamp, and run
 * passes the output and timestamp on to the dispatcher's listener.
 */
package video.events;

import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoRendererEventListener.EventDispatcher;

public final class RenderedFirstFrameRunnable implements Runnable{
    public final EventDispatcher eventDispatcher;
    public final Object output;
    /**
     * The timestamp is passed unchanged as the second argument of onRenderedFirstFrame.
     */
    public final long timestamp;

    @Override public final void run(){
        EventDispatcher eventDispatcher=this.eventDispatcher;
        Object output=this.output;
        long timestamp=this.timestamp;
        // The listener is read from the dispatcher when run executes, not when the runnable is
        // built.
        VideoRendererEventListener videoRendererEventListener=eventDispatcher.listener;
        int i=Util.SDK_INT;
        videoRendererEventListener.onRenderedFirstFrame(output,timestamp);
    }

    public RenderedFirstFrameRunnable(EventDispatcher eventDispatcher,Object output,long timestamp){
        this.eventDispatcher=eventDispatcher;
        this.output=output;
        this.timestamp=timestamp;
    }
}
