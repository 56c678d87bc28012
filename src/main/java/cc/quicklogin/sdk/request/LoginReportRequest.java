/*
 * Sends a login report. The constructor moves the caller's key out of the JSON into a header, adds
 * platform, model and device ID, and wraps the AES-encrypted JSON as info. The parent gets no
 * callback, and neither handler acts on the outcome.
 */
package cc.quicklogin.sdk.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cc.quicklogin.device.AesUtils;
import cc.quicklogin.error.QuickLoginException;
import cc.quicklogin.network.ApiRequest;
import cc.quicklogin.network.HttpClientResponse;
import cc.quicklogin.network.ResultCallback2;
import cc.quicklogin.sdk.device.DeviceIdentity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginReportRequest extends ApiRequest {

    public String key;

    public LoginReportRequest(Context context, JSONObject params, ResultCallback2 callback) {
        // null is passed as callback, so the ResultCallback2 argument is never used.
        super(context, "log/sdk/login/report", params, null);

        JSONObject requestBody = new JSONObject();
        try {
            // key is taken out before encryption so it travels only in the header built by
            // getHeaders; a missing key becomes an empty string.
            key = params.optString("key");
            params.remove("key");
            params.put("platform", 1);
            params.put("model", Build.MODEL);
            params.put("device_id", DeviceIdentity.getDeviceId(context));

            // 加密信息体并组装为最终请求体
            requestBody.put("info", AesUtils.encryptAesEcbBase64(params.toString(), getStorage().getSecurityKey()));
            // Set only when every put succeeds; a JSONException is just printed and this
            // assignment is skipped.
            this.params = requestBody;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(HttpClientResponse httpClientResponse) {
        httpClientResponse.toString();
        TextUtils.isEmpty("WEBDID_DEBUG");
    }

    @Override
    public void onError(QuickLoginException quickLoginException) {
    }

    @Override
    public boolean isGet() {
        return false;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("sdkVersion", "1.0.32.1");
        headers.put("key", key);
        headers.put("type", "1");
        return headers;
    }
}
