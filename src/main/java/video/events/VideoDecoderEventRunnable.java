/*
 * Wraps one of two decoder-counter callbacks on the video listener in a Runnable, chosen by the
 * type given at construction. Type 0 checks that the dispatcher is non-null, synchronizes on the
 * counters and then calls X. Any other type calls N directly, without the check or the lock. Both
 * branches read the listener from the dispatcher at run time.
 */
package video.events;

import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoRendererEventListener.EventDispatcher;

import java.util.Objects;

public final class VideoDecoderEventRunnable implements Runnable{
    /**
     * Selects the callback: 0 calls X, and any other value, such as 1 or -1, calls N.
     */
    public final int type;
    public final EventDispatcher eventDispatcher;
    public final DecoderCounters decoderCounters;

    public VideoDecoderEventRunnable(EventDispatcher eventDispatcher,DecoderCounters decoderCounters,int i){
        this.type=i;
        this.eventDispatcher=eventDispatcher;
        this.decoderCounters=decoderCounters;
    }

    @Override public final void run(){
        switch (this.type){
            case 0:
                EventDispatcher eventDispatcher=this.eventDispatcher;
                DecoderCounters decoderCounters=this.decoderCounters;
                // Throws NullPointerException for a null dispatcher before the counters lock is
                // taken.
                Objects.requireNonNull(eventDispatcher);
                // synchronizes on the counters so their latest values are visible
                synchronized(decoderCounters){
                }

                VideoRendererEventListener videoRendererEventListener=eventDispatcher.listener;
                int i=Util.SDK_INT;
                videoRendererEventListener.X(decoderCounters);
                break;
            default:
                eventDispatcher=this.eventDispatcher;
                decoderCounters=this.decoderCounters;
                videoRendererEventListener=eventDispatcher.listener;
                i=Util.SDK_INT;
                videoRendererEventListener.N(decoderCounters);
                break;
        }
    }
}
