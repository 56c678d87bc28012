/*
 * Passes the first available network from ConnectivityManager to a RequestCallback2, along with
 * the time elapsed since startMillis. It does this only if the shared holder has not already been
 * marked completed by the timeout runnable.
 */
package cn.com.chinatelecom.account.api.network;

import android.net.ConnectivityManager;
import android.net.Network;

class NetworkAvailableCallback extends ConnectivityManager.NetworkCallback {

    public final NetworkCallbackHolder holder;
    public final RequestCallback2 callback;
    public final long startMillis;

    public NetworkAvailableCallback(NetworkCallbackHolder holder, RequestCallback2 callback, long startMillis) {
        super();
        this.holder = holder;
        this.callback = callback;
        this.startMillis = startMillis;
    }

    @Override
    public void onAvailable(Network network) {
        boolean switchNetworkCallback;
        // Checking and setting completed under the holder lock lets only one of this and
        // NetworkTimeoutRunnable fire. Later onAvailable calls are ignored, and the callback
        // itself runs outside the lock.
        synchronized (holder) {
            switchNetworkCallback = holder.completed;
            if (!switchNetworkCallback && callback != null) {
                holder.completed = true;
            }
        }
        if (!switchNetworkCallback && callback != null) {
            callback.onNetworkAvailable(network, System.currentTimeMillis() - startMillis);
        }
    }
}
