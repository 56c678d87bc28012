/*
 * The Ayla "ng bootstrap" setup library (com.garnerix.ng.lib.bootstrap, the maker's own library, not in
 * the tree; written from its callers): AylaWiFiSetup, setting a device up over its own (AP mode)
 * Wi-Fi. It looks for the device's hotspot, joins it, reads the device's status (its DSN) from the
 * module's LAN API, then has the device join the home Wi-Fi and register with a setup token.
 * Outside pieces stand in at the stand-in cloud: the radio around the phone (hotspots in range and
 * the hotspot joined, NetWork.baseUrl + standin/setup/...) and the module's LAN API at its hotspot
 * address, the setting garnerix.apDeviceUrl (default http://192.168.0.1/, the modules' address).
 * Results arrive on the main thread. deviceIp, setupChannel and aylaSetup are the fields the
 * project points at a device address by hand.
 */
package com.garnerix.ng.lib.bootstrap;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Predicate;

import com.garnerix.base.data.net.NetWork;
import com.garnerix.ng.lib.bootstrap.common.AylaCallback;
import com.garnerix.ng.lib.bootstrap.connectivity.AylaConnectivityManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mitenia.aylasdk.setup.next.wifi.AylaWifiDeviceSetup;
import com.mitenia.aylasdk.setup.next.wifi.AylaWifiSetupChannel;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AylaWiFiSetup {
    /** The module's LAN address while the phone is on its hotspot. */
    public static String deviceUrl = System.getProperty("garnerix.apDeviceUrl", "http://192.168.0.1/");
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AylaConnectivityManager connectivityManager;
    private final AylaWifiDeviceSetup aylaSetup = new AylaWifiDeviceSetup();
    private final int timeoutMillis;
    private String deviceIp;
    private AylaWifiSetupChannel setupChannel;
    private volatile boolean exited;

    /** timeoutMillis bounds each request to the device. */
    public AylaWiFiSetup(Context context, int timeoutMillis, AylaConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
        this.timeoutMillis = timeoutMillis;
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

    /** Joins the phone to the device's Wi-Fi network ssid and reads the device's status. */
    public void connectToDevice(String ssid, int timeoutInSeconds, AylaCallback<AylaSetupDevice> callback) {
        run(callback, () -> {
            join(ssid);
            com.mitenia.aylasdk.setup.AylaSetupDevice device = new Gson().fromJson(
                    http("GET", deviceUrl + "status.json", null), com.mitenia.aylasdk.setup.AylaSetupDevice.class);
            return new AylaSetupDevice(device);
        });
    }

    /** Scans for device networks the filter accepts, joins the first and reports the matches. */
    public void connectToDevice(int timeoutInSeconds, Predicate<? super ScanResult> filter,
                                AylaCallback<ScanResult[]> callback) {
        run(callback, () -> {
            List<ScanResult> found = new ArrayList<>();
            for (JsonElement ssid : cloud("GET", "standin/setup/hotspots", null).getAsJsonArray()) {
                ScanResult r = new ScanResult();
                r.SSID = ssid.getAsString();
                if (filter.test(r)) found.add(r);
            }
            if (found.isEmpty()) throw new IllegalStateException("no device Wi-Fi found");
            join(found.get(0).SSID);
            return found.toArray(new ScanResult[0]);
        });
    }

    /** Has the device join the home Wi-Fi ssid and register with setupToken. */
    public void connectDevice(String ssid, String password, String setupToken, int timeoutInSeconds,
                              AylaCallback<Object> callback) {
        run(callback, () -> {
            String answer = http("POST", deviceUrl + "wifi_connect.json?ssid=" + enc(ssid) + "&key=" + enc(password)
                    + "&setup_token=" + enc(setupToken), "");
            if (JsonParser.parseString(answer).getAsJsonObject().has("error"))
                throw new IllegalStateException("wifi_connect failed: " + answer);
            return answer;
        });
    }

    /** Ends the setup: the phone leaves the device's network and pending results are dropped. */
    public void exitSetup() {
        exited = true;
        handler.removeCallbacksAndMessages(null);
        new Thread(() -> {
            try {
                join("");
            } catch (Exception ignored) {
            }
        }).start();
    }

    private interface Step<T> {
        T call() throws Exception;
    }

    private <T> void run(final AylaCallback<T> callback, final Step<T> step) {
        exited = false;
        new Thread(() -> {
            try {
                T result = step.call();
                if (!exited) PendingCall.post(handler, 0, () -> callback.onSuccess(result));
            } catch (Exception e) {
                if (!exited) PendingCall.post(handler, 0, () -> callback.a(e));
            }
        }, "ayla-wifi-setup").start();
    }

    private void join(String ssid) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("ssid", ssid);
        cloud("POST", "standin/setup/join", body.toString());
    }

    private JsonElement cloud(String method, String path, String body) throws Exception {
        JsonObject env = JsonParser.parseString(http(method, NetWork.getBaseUrl() + path, body)).getAsJsonObject();
        if (env.get("code").getAsInt() != 0) throw new IllegalStateException(env.get("msg").getAsString());
        return env.get("data");
    }

    private String http(String method, String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setConnectTimeout(timeoutMillis);
        c.setReadTimeout(timeoutMillis);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }
}
