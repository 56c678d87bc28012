/*
 * Stand-in for the Ayla "ng bootstrap" setup library (com.garnerix.ng.lib.bootstrap, a renamed
 * vendor library served by no registry): AylaBLEWiFiSetup, setting a device up over
 * Bluetooth LE: scan for devices, connect, list the access points the device sees, hand it the
 * setup token and the Wi-Fi credentials. There is no Bluetooth device here: a scan ends after its
 * timeout with no devices, and every step that needs a connected device fails through the
 * callback's a(Throwable). Results arrive on the main thread. The project calls the steps by the
 * vendor's minified names (a..f), and the scan and release also by scanDevices and release.
 */
package com.garnerix.ng.lib.bootstrap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Predicate;

import com.garnerix.ng.lib.bootstrap.common.AylaCallback;
import com.garnerix.ng.lib.bootstrap.common.AylaDisposable;

public class AylaBLEWiFiSetup {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AylaBLEWiFiSetup(Context context) {
    }

    /** Scans for timeoutInSeconds and reports the devices the filter accepts (none here). */
    public AylaDisposable scanDevices(int timeoutInSeconds, Predicate<? super BLEScanResult> filter,
                                      final AylaCallback<AylaBLEWiFiSetupDevice[]> callback) {
        return PendingCall.post(handler, timeoutInSeconds * 1000L,
                () -> callback.onSuccess(new AylaBLEWiFiSetupDevice[0]));
    }

    /** Same as scanDevices. */
    public AylaDisposable d(int timeoutInSeconds, Predicate<? super BLEScanResult> filter,
                            AylaCallback<AylaBLEWiFiSetupDevice[]> callback) {
        return scanDevices(timeoutInSeconds, filter, callback);
    }

    /** Connects to the device. */
    public AylaDisposable b(AylaBLEWiFiSetupDevice device, AylaCallback<Object> callback) {
        return fail(callback, "Bluetooth device not found");
    }

    /** Asks the connected device which access points it sees, scanning for timeoutInSeconds. */
    public AylaDisposable e(int timeoutInSeconds, AylaCallback<AylaWifiScanResult[]> callback) {
        return fail(callback, "no Bluetooth device connected");
    }

    /** Hands the connected device the setup token it registers with. */
    public AylaDisposable f(String setupToken, AylaCallback<Object> callback) {
        return fail(callback, "no Bluetooth device connected");
    }

    /** Has the connected device join the Wi-Fi; success would give the device's IP address. */
    public AylaDisposable a(String ssid, String password, WifiSecurityType securityType, int timeoutInSeconds,
                            AylaCallback<String> callback) {
        return fail(callback, "no Bluetooth device connected");
    }

    /** Ends the setup: pending results are dropped. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Same as release. */
    public void c() {
        release();
    }

    private AylaDisposable fail(final AylaCallback<?> callback, final String message) {
        return PendingCall.post(handler, 0, () -> callback.a(new IllegalStateException(message)));
    }
}
