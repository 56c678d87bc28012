/*
 * Stand-in for the gateway binding helper library (renamed pelvitix.top.lib_device_add, served by
 * no registry; only some of its classes are in the project): GatewayHelper, finding Aliyun
 * gateways on the local network (DiscoverHelper) and binding one (BindHelper) through Aliyun's
 * device centre. The gateways on the LAN and the device centre stand in at the stand-in cloud
 * (NetWork.baseUrl + standin/setup/lan-gateways, standin/setup/aliyun-bind): a gateway found in
 * pairing mode registers when bound with the account's auth code and answers with its iotId;
 * otherwise binding fails with a BaseException. Results arrive on the main thread.
 */
package pelvitix.top.lib_device_add;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import pelvitix.top.lib_device_add.exceptions.BaseException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GatewayHelper {
    private GatewayHelper() {
    }

    public interface DiscoverCallback {
        /** devices: one map per gateway found (e.g. "productKey", "deviceName"). */
        void onDeviceFound(int errorCode, List<Map<String, Object>> devices);
    }

    public interface BindCallback {
        void onBindSuccess(String iotId, String productKey, String deviceName);

        void onFailure(Exception e);
    }

    public static class DiscoverHelper {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final DiscoverCallback callback;

        public DiscoverHelper(Context context, DiscoverCallback callback) {
            this.callback = callback;
        }

        public void startDiscoverGateway() {
            new Thread(() -> {
                List<Map<String, Object>> found = new ArrayList<>();
                try {
                    for (com.google.gson.JsonElement g : cloud("GET", "standin/setup/lan-gateways", null).getAsJsonArray()) {
                        Map<String, Object> m = new java.util.HashMap<>();
                        for (Map.Entry<String, com.google.gson.JsonElement> e : g.getAsJsonObject().entrySet()) m.put(e.getKey(), e.getValue().getAsString());
                        found.add(m);
                    }
                } catch (Exception ignored) {
                    // Nothing found on the network.
                }
                handler.post(() -> callback.onDeviceFound(0, found));
            }, "gateway-discovery").start();
        }

        public void stopDiscoverGateway() {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public static class BindHelper {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final BindCallback callback;

        public BindHelper(Application application, BindCallback callback) {
            this.callback = callback;
        }

        /** Binds the gateway of productKey found on the network, within timeoutSeconds. */
        public void startBind(String authCode, String productKey, String productName, int timeoutSeconds) {
            new Thread(() -> {
                try {
                    com.google.gson.JsonObject body = new com.google.gson.JsonObject();
                    body.addProperty("authCode", authCode);
                    body.addProperty("productKey", productKey);
                    body.addProperty("deviceName", productName);
                    com.google.gson.JsonObject g = cloud("POST", "standin/setup/aliyun-bind", body.toString()).getAsJsonObject();
                    handler.post(() -> callback.onBindSuccess(g.get("iotId").getAsString(), productKey, productName));
                } catch (Exception e) {
                    handler.post(() -> callback.onFailure(new BaseException("gateway " + productName + " not bound: " + e.getMessage())));
                }
            }, "gateway-bind").start();
        }
    }

    /** A call to the device centre (the stand-in cloud); fails on an error answer. */
    static com.google.gson.JsonElement cloud(String method, String path, String body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                com.garnerix.base.data.net.NetWork.getBaseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (java.io.OutputStream os = c.getOutputStream()) {
                os.write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        try (java.io.InputStream in = c.getInputStream()) {
            com.google.gson.JsonObject env = com.google.gson.JsonParser.parseString(
                    new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            if (env.get("code").getAsInt() != 0) throw new IllegalStateException(env.get("msg").getAsString());
            return env.get("data");
        }
    }
}
