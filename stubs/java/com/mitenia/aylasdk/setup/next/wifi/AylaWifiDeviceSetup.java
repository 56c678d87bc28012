/*
 * Stand-in for the Ayla device SDK (renamed com.mitenia.aylasdk, served by no registry):
 * AylaWifiDeviceSetup, the requests sent to a device in setup mode over its setup channel. There
 * is no device here: every request fails with a NetworkError (the device cannot be reached). The
 * project reaches _setupChannel, setSetupDeviceIp and sendNetworkRequest by reflection, so they
 * keep those names and are declared in this class.
 */
package com.mitenia.aylasdk.setup.next.wifi;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.error.NetworkError;
import com.mitenia.aylasdk.setup.AylaWifiStatus;

public class AylaWifiDeviceSetup {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AylaWifiSetupChannel _setupChannel;
    private String setupDeviceIp;

    private void setSetupDeviceIp(String ip) {
        setupDeviceIp = ip;
    }

    private void sendNetworkRequest(final AylaAPIRequest<?> request) {
        mainHandler.post(() -> request.deliverError(new NetworkError("no device at " + request.getUrl())));
    }

    /**
     * Asks the device to join the Wi-Fi ssid (with password) and register with the service using
     * setupToken; the status would come to successListener. Location and timeout are passed on as
     * given.
     */
    public void connectDeviceToService(String ssid, String password, String setupToken, Double latitude,
                                       Double longitude, int timeoutInSeconds,
                                       Response.Listener<AylaWifiStatus> successListener,
                                       final ErrorListener errorListener) {
        mainHandler.post(() -> errorListener.onErrorResponse(
                new NetworkError("no device at " + (setupDeviceIp == null ? "(unknown address)" : setupDeviceIp))));
    }
}
