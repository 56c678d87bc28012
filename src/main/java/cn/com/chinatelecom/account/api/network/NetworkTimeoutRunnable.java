/*
 * Posted with a delay on the main handler. If no network has claimed the holder by then, it marks
 * the holder completed and calls onNetworkTimeout; otherwise it does nothing.
 */
package cn.com.chinatelecom.account.api.network;

class NetworkTimeoutRunnable implements Runnable {

    public final RequestCallback2 callback;
    public final NetworkCallbackHolder holder;

    public NetworkTimeoutRunnable(NetworkCallbackHolder holder, RequestCallback2 callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean switchNetworkCallback;
        // Same check-and-set as NetworkAvailableCallback.onAvailable, so exactly one of the two
        // reaches the callback.
        synchronized (holder) {
            switchNetworkCallback = holder.completed;
            if (!switchNetworkCallback && callback != null) {
                holder.completed = true;
            }
        }
        if (!switchNetworkCallback && callback != null) {
            callback.onNetworkTimeout();
        }
    }
}
