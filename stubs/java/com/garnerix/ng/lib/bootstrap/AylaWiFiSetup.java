/*
 * Stand-in for the Ayla "ng bootstrap" setup library (com.garnerix.ng.lib.bootstrap, a renamed
 * vendor library served by no registry): AylaWiFiSetup, setting a device up over its
 * own (AP mode) Wi-Fi: join the device's network, then have the device join the home Wi-Fi and
 * register. There is no device here: joining its network fails through the callback's
 * a(Throwable), and so does every request to it. Results arrive on the main thread. deviceIp,
 * setupChannel and aylaSetup are the fields the project points at a device address by hand.
 */
package com.garnerix.ng.lib.bootstrap;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Predicate;

import com.garnerix.ng.lib.bootstrap.common.AylaCallback;
import com.garnerix.ng.lib.bootstrap.connectivity.AylaConnectivityManager;
import com.mitenia.aylasdk.setup.next.wifi.AylaWifiDeviceSetup;
import com.mitenia.aylasdk.setup.next.wifi.AylaWifiSetupChannel;

public class AylaWiFiSetup {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AylaConnectivityManager connectivityManager;
    private final AylaWifiDeviceSetup aylaSetup = new AylaWifiDeviceSetup();
    private String deviceIp;
    private AylaWifiSetupChannel setupChannel;

    /** timeoutMillis bounds each request to the device. */
    public AylaWiFiSetup(Context context, int timeoutMillis, AylaConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public AylaWifiSetupChannel getSetupChannel() {
        return setupChannel;
    }

    public void setSetupChannel(AylaWifiSetupChannel setupChannel) {
        this.setupChannel = setupChannel;
    }

    public AylaWifiDeviceSetup getAylaSetup() {
        return aylaSetup;
    }

    /** The requests to the device; the same object as aylaSetup. */
    public AylaWifiDeviceSetup getDeviceSetup() {
        return aylaSetup;
    }

    /** Joins the phone to the device's Wi-Fi network ssid. */
    public void connectToDevice(String ssid, int timeoutInSeconds, AylaCallback<AylaSetupDevice> callback) {
        fail(callback, "device Wi-Fi " + ssid + " not found");
    }

    /** Joins the phone to a device network the filter accepts, scanning for timeoutInSeconds; reports the matches. */
    public void connectToDevice(int timeoutInSeconds, Predicate<? super ScanResult> filter,
                                AylaCallback<ScanResult[]> callback) {
        fail(callback, "no device Wi-Fi found");
    }

    /** Has the device join the home Wi-Fi ssid and register with setupToken. */
    public void connectDevice(String ssid, String password, String setupToken, int timeoutInSeconds,
                              AylaCallback<Object> callback) {
        fail(callback, "device not connected");
    }

    /** Ends the setup: pending results are dropped. */
    public void exitSetup() {
        handler.removeCallbacksAndMessages(null);
    }

    private void fail(final AylaCallback<?> callback, final String message) {
        PendingCall.post(handler, 0, () -> callback.a(new IllegalStateException(message)));
    }
}
