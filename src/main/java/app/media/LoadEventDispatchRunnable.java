/*
 * Holds one load-error event and its context so that it can be delivered later as a Runnable.
 * run() makes exactly one listener call, which combines fields a and b of the dispatcher with the
 * captured load info, media data, IOException and flag.
 */
package app.media;

import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

import java.io.IOException;

public final class LoadEventDispatchRunnable implements Runnable {
  public final MediaSourceEventListener.EventDispatcher eventDispatcher;
  public final MediaSourceEventListener listener;
  public final LoadEventInfo loadEventInfo;
  public final MediaLoadData mediaLoadData;
  public final IOException error;
  public final boolean loadErrorFlag;

  /**
   * All values are fixed at construction, so run() reads no other state.
   */
  public LoadEventDispatchRunnable(MediaSourceEventListener.EventDispatcher eventDispatcher, MediaSourceEventListener mediaSourceEventListener, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException iOException, boolean loadErrorFlag) {
    this.eventDispatcher = eventDispatcher;
    this.listener = mediaSourceEventListener;
    this.loadEventInfo = loadEventInfo;
    this.mediaLoadData = mediaLoadData;
    this.error = iOException;
    this.loadErrorFlag = loadErrorFlag;
  }

  @Override
  public final void run() {
    // Dispatcher fields a and b come first, then the captured values in constructor order.
    this.listener.e0(this.eventDispatcher.a, this.eventDispatcher.b, this.loadEventInfo, this.mediaLoadData, this.error, this.loadErrorFlag);
  }
}
