/*
 * Stand-in for the one-click Wi-Fi (AirKiss / EasyConfig) library (renamed com.dravitra.larkairkiss,
 * served by no registry; LarkSmartConfigManager itself is in the project): LarkReceiveData, waiting for
 * a device to answer with the random value. A device that joined answers through answer(random, dsn)
 * (see LarkAirKissConfig); the callback then gets configSuccess(0, dsn, random) on the main thread.
 * Without an answer, after timeOut milliseconds it gets configFailed(LarkResutCodeTimeout), unless
 * stopped first.
 */
package com.dravitra.larkairkiss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garnerix.base.data.net.NetWork;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LarkReceiveData {
    private static final Map<Character, String> answers = new ConcurrentHashMap<>();
    private static final List<LarkReceiveData> receiving = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int timeOut;
    private final LarkConfigCallback callback;
    private char random;

    public LarkReceiveData(Context context, int timeOut, LarkConfigCallback callback) {
        this.timeOut = timeOut;
        this.callback = callback;
    }

    public void startReceive(char random, char easyRandom) {
        this.random = random;
        handler.postDelayed(() -> {
            receiving.remove(this);
            callback.configFailed(LarkConfigDefines.LarkResutCode.LarkResutCodeTimeout, "no device answered");
        }, timeOut);
        String dsn;
        synchronized (answers) {
            receiving.add(this);
            dsn = answers.remove(random);
        }
        if (dsn != null) answer(random, dsn);
    }

    public void stop() {
        receiving.remove(this);
        handler.removeCallbacksAndMessages(null);
    }

    /** A device's answer: its DSN, tagged with the random value it heard. */
    static void answer(char random, String dsn) {
        synchronized (answers) {
            for (LarkReceiveData r : receiving)
                if (r.random == random) {
                    r.stop();
                    r.handler.post(() -> r.callback.configSuccess(0, dsn, String.valueOf((int) random)));
                    return;
                }
            answers.put(random, dsn);
        }
    }

    /** A device's call to the cloud (the stand-in server at NetWork.baseUrl); fails on an error answer. */
    static JsonObject post(String path, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(NetWork.getBaseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JsonObject env = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (env.get("code").getAsInt() != 0) throw new IllegalStateException(env.get("msg").getAsString());
            return env.getAsJsonObject("data");
        }
    }
}
