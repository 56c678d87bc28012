/*
 * Stand-in for the Ayla "ng bootstrap" setup library (com.garnerix.ng.lib.bootstrap, a renamed
 * vendor library served by no registry): AylaBLEWiFiSetup, setting a device up over
 * Bluetooth LE: scan for devices, connect, list the access points the device sees, hand it the
 * setup token and the Wi-Fi credentials. The radio stands in at the stand-in cloud
 * (NetWork.baseUrl + standin/setup/ble...): the devices in Bluetooth pairing mode near the phone
 * answer there, and a device given the right credentials joins the Wi-Fi and registers with the
 * setup token. Results arrive on the main thread; a scan reports when its timeout ends. The
 * project calls the steps by the vendor's minified names (a..f), and the scan and release also by
 * scanDevices and release.
 */
package com.garnerix.ng.lib.bootstrap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Predicate;

import com.garnerix.base.data.net.NetWork;
import com.garnerix.ng.lib.bootstrap.common.AylaCallback;
import com.garnerix.ng.lib.bootstrap.common.AylaDisposable;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mitenia.aylasdk.setup.AylaWifiScanResults;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AylaBLEWiFiSetup {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean released;
    private BLEScanResult connected;
    private String setupToken;

    public AylaBLEWiFiSetup(Context context) {
    }

    /** Scans for timeoutInSeconds and reports the devices the filter accepts. */
    public AylaDisposable scanDevices(int timeoutInSeconds, Predicate<? super BLEScanResult> filter,
                                      final AylaCallback<AylaBLEWiFiSetupDevice[]> callback) {
        return new Call<>(timeoutInSeconds * 1000L, callback, () -> {
            List<AylaBLEWiFiSetupDevice> found = new ArrayList<>();
            for (JsonElement e : cloud("GET", "standin/setup/ble", null).getAsJsonArray()) {
                BLEScanResult r = new BLEScanResult(e.getAsString(), e.getAsString());
                if (filter.test(r)) found.add(new AylaBLEWiFiSetupDevice(r));
            }
            return found.toArray(new AylaBLEWiFiSetupDevice[0]);
        });
    }

    /** Same as scanDevices. */
    public AylaDisposable d(int timeoutInSeconds, Predicate<? super BLEScanResult> filter,
                            AylaCallback<AylaBLEWiFiSetupDevice[]> callback) {
        return scanDevices(timeoutInSeconds, filter, callback);
    }

    /** Connects to the device. */
    public AylaDisposable b(AylaBLEWiFiSetupDevice device, AylaCallback<Object> callback) {
        return new Call<>(0, callback, () -> {
            for (JsonElement e : cloud("GET", "standin/setup/ble", null).getAsJsonArray())
                if (e.getAsString().equals(device.getDevice().getDeviceName())) {
                    connected = device.getDevice();
                    return device;
                }
            throw new IllegalStateException("Bluetooth device not found");
        });
    }

    /** Asks the connected device which access points it sees. */
    public AylaDisposable e(int timeoutInSeconds, AylaCallback<AylaWifiScanResult[]> callback) {
        return new Call<>(0, callback, () -> {
            List<AylaWifiScanResult> out = new ArrayList<>();
            for (JsonElement e : cloud("GET", device() + "/wifi_scan_results", null).getAsJsonArray()) {
                AylaWifiScanResults.Result r = new AylaWifiScanResults.Result();
                r.ssid = e.getAsJsonObject().get("ssid").getAsString();
                r.security = e.getAsJsonObject().get("security").getAsString();
                out.add(new AylaWifiScanResult(r));
            }
            return out.toArray(new AylaWifiScanResult[0]);
        });
    }

    /** Hands the connected device the setup token it registers with. */
    public AylaDisposable f(String setupToken, AylaCallback<Object> callback) {
        return new Call<>(0, callback, () -> {
            device();
            this.setupToken = setupToken;
            return setupToken;
        });
    }

    /** Has the connected device join the Wi-Fi and register; success gives the device's DSN. */
    public AylaDisposable a(String ssid, String password, WifiSecurityType securityType, int timeoutInSeconds,
                            AylaCallback<String> callback) {
        return new Call<>(0, callback, () -> {
            JsonObject body = new JsonObject();
            body.addProperty("ssid", ssid);
            body.addProperty("password", password);
            body.addProperty("setupToken", setupToken);
            return cloud("POST", device() + "/wifi_connect", body.toString()).getAsJsonObject().get("dsn").getAsString();
        });
    }

    /** Ends the setup: pending results are dropped. */
    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
    }

    /** Same as release. */
    public void c() {
        release();
    }

    private String device() throws Exception {
        if (connected == null) throw new IllegalStateException("no Bluetooth device connected");
        return "standin/setup/ble/" + URLEncoder.encode(connected.getDeviceName(), "UTF-8");
    }

    private interface Step<T> {
        T call() throws Exception;
    }

    /** One step, run off the main thread; its result is posted delayMillis later unless disposed. */
    private final class Call<T> extends AylaDisposable {
        private volatile boolean disposed;

        Call(long delayMillis, AylaCallback<T> callback, Step<T> step) {
            new Thread(() -> {
                Runnable result;
                try {
                    T r = step.call();
                    result = () -> callback.onSuccess(r);
                } catch (Exception e) {
                    result = () -> callback.a(e);
                }
                Runnable deliver = result;
                handler.postDelayed(() -> {
                    if (disposed || released) return;
                    disposed = true;
                    deliver.run();
                }, delayMillis);
            }, "ayla-ble-setup").start();
        }

        @Override
        public void dispose() {
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }

    private static JsonElement cloud(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(NetWork.getBaseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            JsonObject env = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (env.get("code").getAsInt() != 0) throw new IllegalStateException(env.get("msg").getAsString());
            return env.get("data");
        }
    }
}
