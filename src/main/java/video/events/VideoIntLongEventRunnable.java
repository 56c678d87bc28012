/*
 * Delivers a frame count and a millisecond value to the video listener as a Runnable. The two
 * constructors differ only in parameter order, and that order decides which callback run makes.
 * The (long, int) constructor sets type 0, and run reports onVideoFrameProcessingOffset(elapsedMs,
 * count). The (int, long) constructor sets type 1, and run reports onDroppedFrames(count,
 * elapsedMs).
 */
package video.events;

import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoRendererEventListener.EventDispatcher;

public final class VideoIntLongEventRunnable implements Runnable{
    public final int type;
    public final EventDispatcher eventDispatcher;
    public final int count;
    public final long elapsedMs;

    @Override public final void run(){
        switch(this.type){
            case 0:
                EventDispatcher eventDispatcher=this.eventDispatcher;
                long elapsedMs=this.elapsedMs;
                int count=this.count;
                VideoRendererEventListener videoRendererEventListener=eventDispatcher.listener;
                int i=Util.SDK_INT;
                videoRendererEventListener.onVideoFrameProcessingOffset(elapsedMs,count);
                break;
            default:
                eventDispatcher=this.eventDispatcher;
                count=this.count;
                elapsedMs=this.elapsedMs;
                videoRendererEventListener=eventDispatcher.listener;
                i=Util.SDK_INT;
                videoRendererEventListener.onDroppedFrames(count,elapsedMs);
                break;
        }
    }

    /**
     * Argument order picks the callback: (dispatcher, 5000L, 30) selects the processing-offset
     * report, while (dispatcher, 30, 5000L) selects the dropped-frames report.
     */
    public VideoIntLongEventRunnable(EventDispatcher eventDispatcher,long elapsedMs,int count){
        this.type=0;
        this.eventDispatcher=eventDispatcher;
        this.elapsedMs=elapsedMs;
        this.count=count;
    }

    /**
     * The long argument is stored as elapsedMs and passed second to onDroppedFrames.
     */
    public VideoIntLongEventRunnable(EventDispatcher eventDispatcher,int count,long i){
        this.type=1;
        this.eventDispatcher=eventDispatcher;
        this.count=count;
        this.elapsedMs=i;
    }
}
