package cc.quicklogin.sdk.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import cc.quicklogin.device.HashUtils;
import cc.quicklogin.error.QuickLoginException;
import cc.quicklogin.network.ApiRequest;
import cc.quicklogin.network.HttpClientResponse;
import cc.quicklogin.network.ResultCallback2;
import cc.quicklogin.sdk.device.ConfigParser;
import cc.quicklogin.sdk.device.ConfigStore;
import cc.quicklogin.sdk.model.ConfigInfo;

public class ConfigRequest extends ApiRequest {

    public final ConfigStore storage;
    public String appId;

    public ConfigRequest(Context context, JSONObject params, ResultCallback2 callback) {
        super(context, "https://config.cmpassport.com/client/uniConfig", null, null);
        storage = ConfigStore.getInstance(context);
        try {
            JSONObject configParams = new JSONObject();
            ConfigStore configStorage =
                    ConfigStore.getInstance(context);
            String phoneId = configStorage.getCmPhoneId();
            if (TextUtils.isEmpty(phoneId)) {
                phoneId = "%" +
                        UUID.randomUUID().toString().replaceAll("-", "");
                configStorage.putString("cm_phone_id", phoneId);
            }
            ConfigInfo configInfo =
                    ConfigParser.parseAppInfo(configStorage.getCm1Info());
            if (configInfo == null) {
                appId = "";
            } else {
                appId = configInfo.appId;
            }
            String version = "1.0";
            String apptype = "Android";
            String certflag = "1";
            String sdkVersion = "quick_login_android_5.8.1";
            configParams.put("version", version);
            configParams.put("apptype", apptype);
            configParams.put("phone_ID", phoneId);
            configParams.put("certflag", certflag);
            configParams.put("sdkversion", sdkVersion);
            configParams.put("appid", appId);
            configParams.put("sign", HashUtils.md5Hex(version + sdkVersion + appId + "YOUR_CONFIG_SIGN_KEY"));
            this.params = configParams;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(HttpClientResponse response) {
        Objects.toString(response);
        // leftover debug-flag check, result unused
        TextUtils.isEmpty("WEBDID_DEBUG");
        String responseStr = response.body;
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject = new JSONObject(responseStr);
                String returncode = jsonObject.optString("resultcode", "-1");
                if ("103000".equals(returncode)) {
                    String client_valid = jsonObject.optString("client_valid", "-1");
                    if (!"-1".equals(client_valid)) {
                        storage.putString("client_valid", client_valid);
                    }
                }
            } catch (JSONException e) {
            }
        }
    }


    @Override
    public void onError(QuickLoginException error) {

    }

    @Override
    public boolean isGet() {
        return false;
    }

    @Override
    public Map<String, String> getHeaders() {
        String traceId = HashUtils.md5Hex(UUID.randomUUID().toString());
        Map<String, String> pairs = new HashMap<>();
        pairs.put("traceId", traceId);
        pairs.put("appid", appId);
        pairs.put("interfaceVersion", "7.0");
        pairs.put("sdkVersion", "quick_login_android_5.8.1");
        return pairs;
    }


    @Override
    public int getPriority() {
        return 0;
    }
}
