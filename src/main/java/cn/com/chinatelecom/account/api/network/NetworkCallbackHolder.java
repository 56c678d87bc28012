/*
 * Holds the shared state of one network acquisition: the context used to reach
 * ConnectivityManager, the registered callback, and a completed flag read and written only while
 * synchronized on the holder.
 */
package cn.com.chinatelecom.account.api.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

public class NetworkCallbackHolder {

    public static Handler mainHandler;

    /**
     * 记录网络是否请求结束，包括回调结果和超时
     */
    public boolean completed;

    public ConnectivityManager.NetworkCallback networkCallback;

    public Context context;

    static {
        // Created once per class load on the main looper; acquireNetwork posts the acquisition
        // timeout through it.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public NetworkCallbackHolder(Context context) {
        this.context = context;
    }
}
