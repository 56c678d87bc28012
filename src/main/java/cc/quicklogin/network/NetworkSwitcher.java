/*
 * Obtains a cellular network with internet capability from ConnectivityManager and hands it to a
 * listener. The last network is reused while it has not been lost and still reports cellular
 * transport. Each new request first tries to unregister the previous system callback. The callback
 * records the network and a lost flag, and later calls read both. One lazily created instance is
 * shared across the process.
 */
package cc.quicklogin.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.text.TextUtils;

import cc.quicklogin.error.CrashHandler;

public class NetworkSwitcher {
    public static volatile NetworkSwitcher instance;
    public ConnectivityManager connectivityManager;
    public ConnectivityManager.NetworkCallback callback;
    public Network network;
    /**
     * Starts true, so the first call registers a request; onAvailable sets it false, and onLost or
     * onUnavailable set it true.
     */
    public boolean networkLost = true;

    public NetworkSwitcher(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }


    ///////////////////////////////////////////////////////////////////////////
    // static methods
    ///////////////////////////////////////////////////////////////////////////

    public static NetworkSwitcher getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkSwitcher.class) {
                if (instance == null) {
                    instance = new NetworkSwitcher(context);
                }
            }
        }
        return instance;
    }


    ///////////////////////////////////////////////////////////////////////////
    // public methods
    ///////////////////////////////////////////////////////////////////////////

    public void requestNetwork(NetworkCallback listener) {
        // reuse the cellular network from the last request while it is still up
        if (network != null && !networkLost) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            // If the saved network's capabilities are gone or no longer cellular, a fresh request
            // is made instead.
            if(capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                listener.onNetworkAvailable(network);
                return;
            }
        }
        if (callback != null) {
            try {
                // If unregistering throws, the reference is dropped; the new callback replaces it
                // either way.
                connectivityManager.unregisterNetworkCallback(callback);
            } catch (Throwable e) {
                callback = null;
            }
        }
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                Thread.currentThread().getId();
                TextUtils.isEmpty("WEBDID_DEBUG");
                // Installs CrashHandler on whichever thread delivers the callback, so uncaught
                // errors there reach it.
                Thread.currentThread().setUncaughtExceptionHandler(CrashHandler.getInstance());
                NetworkSwitcher.this.network = network;
                networkLost = false;
                // The callback stays registered after delivery, so onLost can still mark the saved
                // network unusable later.
                listener.onNetworkAvailable(network);
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                // Only the flag changes here; the listener is not told.
                networkLost = true;
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
                Thread.currentThread().setUncaughtExceptionHandler(CrashHandler.getInstance());
                networkLost = true;
                // On API 26 and later this also arrives when no network matched within the 1000 ms
                // timeout passed below.
                listener.onNetworkUnavailable();
            }
        };
        // Older releases have no timeout variant, so there the caller's own wait has to end an
        // unanswered request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            connectivityManager.requestNetwork(builder.build(), callback, 1000);
        } else {
            connectivityManager.requestNetwork(builder.build(), callback);
        }
    }
}
