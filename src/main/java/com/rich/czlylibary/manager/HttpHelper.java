/*
 * Builds and sends the SDK's POST requests. buildHeaders packs CzlyInit settings and device data
 * into an "OEPAUTH" string encrypted with the channel code, adds a timestamped Sign header, and
 * sets a Version header. The JSON body is encrypted with the same channel-code cipher. Each
 * request is tagged with its URL so cancelByTag(url) can cancel it, and replies go to adapters
 * that decrypt and parse them. CzlyInit.init must have run first, since header building reads the
 * Application from AppContext.
 */
package com.rich.czlylibary.manager;

import android.text.TextUtils;
import android.util.Log;

import com.rich.czlylibary.bean.Result;
import com.rich.czlylibary.http.HttpManager;
import com.rich.czlylibary.http.model.HttpHeaders;
import com.rich.czlylibary.http.request.PostRequest;
import com.rich.czlylibary.sdk.MiguResultCallback;
import com.rich.czlylibary.sdk.ResultCallback;
import com.rich.czlylibary.util.AppContext;
import com.rich.czlylibary.util.CryptoUtil;
import com.rich.czlylibary.util.DebugLog;
import com.rich.czlylibary.util.DeviceInfo;
import com.rich.czlylibary.util.JsonUtil;
import com.rich.czlylibary.util.PhoneInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {

    /**
     * Encrypts the parameters as given, without adding userId. If encryption throws, the request
     * is still sent, with an empty string as its JSON body.
     */
    private static <T> PostRequest<T> createEncryptedRequest(String url, HashMap<String, String> params) {
        HttpHeaders headers = buildHeaders(url);
        JSONObject jsonObject = JsonUtil.toJsonObject(params);
        String encryptParams = "";
        try {
            CryptoUtil cipher = new CryptoUtil(CzlyInit.getInstance().getChannelCode());
            encryptParams = cipher.encrypt(jsonObject.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return (PostRequest<T>) ((PostRequest) HttpManager.post(url)
                .headers(headers))
                .upJson(encryptParams);
    }

    /**
     * Differs from createEncryptedRequest only in adding userId to the body through
     * buildJsonParams; used by upload.
     */
    private static <T> PostRequest<T> createRequest(String url, HashMap<String, String> params) {
        HttpHeaders headers = buildHeaders(url);
        JSONObject jsonObject = buildJsonParams(params);
        String encryptParams = "";
        try {
            CryptoUtil cipher = new CryptoUtil(CzlyInit.getInstance().getChannelCode());

            encryptParams = cipher.encrypt(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (PostRequest<T>) ((PostRequest) HttpManager.post(url)
                .headers(headers))
                .upJson(encryptParams);
    }

    private static JSONObject buildJsonParams(HashMap<String, String> params) {
        JSONObject jsonObject = new JSONObject();
        Set<Map.Entry<String, String>> entries = params.entrySet();
        try {
            for (Map.Entry<String, String> entry : entries) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            // Put after the caller's entries, so a caller key named "userId" is replaced by the
            // configured uid.
            jsonObject.put("userId", CzlyInit.getInstance().getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 通过tag取消请求
     */
    public static void cancelByTag(String tag) {
        HttpManager.getInstance().cancelTag(tag);
    }

    /**
     * 返回用Gson转过的目标类
     */
    public static <T extends Result> void postWithResult(
            String url,
            Class clazz,
            HashMap<String, String> params,
            ResultCallback<T> callback) {

        // params must not be null, since its toString is called before the request is built.
        DebugLog.log("url=" + url + "--- params=" + params.toString());

        ((PostRequest) createEncryptedRequest(url, params)
                .tag(url))
                .execute(new ResultCallbackAdapter(callback, clazz));
    }

    /**
     * 以字符串形式回调结果
     */
    public static void postForString(
            String url,
            HashMap<String, String> params,
            MiguResultCallback<String> callback) {

        // Same request path as postWithResult, but the reply is handed to StringCallbackAdapter
        // instead of being parsed into a Result class.
        PostRequest<String> request = (PostRequest) createEncryptedRequest(url, params).tag(url);

        request.execute(new StringCallbackAdapter(callback));
    }

    private static HttpHeaders buildHeaders(String url) {
        HttpHeaders headers = new HttpHeaders();
        // Each field is appended as key="value" plus a comma, and only when non-empty. version is
        // always appended, so there is always a trailing comma to strip. With only channel code C1
        // and version V non-empty, the string would be OEPAUTH chCode="C1",version="V".
        StringBuilder authorization = new StringBuilder("OEPAUTH ");
        if (!TextUtils.isEmpty(CzlyInit.getInstance().getChannelCode()))
            authorization.append("chCode=\"").append(CzlyInit.getInstance().getChannelCode()).append("\",");
        if (!TextUtils.isEmpty(CzlyInit.getInstance().getDeviceId()))
            authorization.append("smartDeviceId=\"").append(CzlyInit.getInstance().getDeviceId()).append("\",");
        if (!TextUtils.isEmpty(CzlyInit.getInstance().getUid()))
            authorization.append("uid=\"").append(CzlyInit.getInstance().getUid()).append("\",");
        if (!TextUtils.isEmpty(CzlyInit.getInstance().getAppId()))
            authorization.append("appID=\"").append(CzlyInit.getInstance().getAppId()).append("\",");
        // msisdn is added only when the url is also non-empty.
        if (!TextUtils.isEmpty(CzlyInit.getInstance().getPhoneNumber()) && !TextUtils.isEmpty(url))
            authorization.append("msisdn=\"").append(CzlyInit.getInstance().getPhoneNumber()).append("\",");
        if (!TextUtils.isEmpty(CzlyInit.getInstance().getPublicKey()))
            authorization.append("pubKey=\"").append(CzlyInit.getInstance().getPublicKey()).append("\",");

        if (!TextUtils.isEmpty(PhoneInfo.getNetMode()))
            authorization.append("netMode=\"").append(PhoneInfo.getNetMode()).append("\",");
        // Needs the Application that CzlyInit.init stores in AppContext.
        if (!TextUtils.isEmpty(AppContext.getApp().getPackageName()))
            authorization.append("packageName=\"").append(AppContext.getApp().getPackageName()).append("\",");
        authorization.append("version=\"").append(DeviceInfo.getVersion()).append("\",");
        if (!TextUtils.isEmpty(PhoneInfo.getImei()))
            authorization.append("imei=\"").append(PhoneInfo.getImei()).append("\",");
        if (!TextUtils.isEmpty(PhoneInfo.getSim()))
            authorization.append("sim=\"").append(PhoneInfo.getSim()).append("\",");
        String os = android.os.Build.VERSION.RELEASE;
        if (!TextUtils.isEmpty(os))
            authorization.append("os=\"" + os + "\",");
        String brand = android.os.Build.BRAND;
        if (!TextUtils.isEmpty(brand))
            authorization.append("brand=\"" + brand + "\",");
        String model = android.os.Build.MODEL;
        if (!TextUtils.isEmpty(model))
            authorization.append("model=\"" + model + "\",");
        if (!TextUtils.isEmpty(DeviceInfo.getMac()))
            authorization.append("mac=\"").append(DeviceInfo.getMac()).append("\",");
        if (!TextUtils.isEmpty(CzlyInit.getInstance().getSecretToken()))
            authorization.append("secretToken=\"").append(CzlyInit.getInstance().getSecretToken()).append("\",");

        // 去掉末尾的逗号
        String authStr = authorization.substring(0, authorization.length() - 1);

        try {
            // Sign is the channel code, the fixed tag "android_v1.0" and a 14-digit local
            // timestamp joined by "|", encrypted with a separate key. If this throws, the Sign
            // header is left out but the request goes ahead.
            CryptoUtil c = new CryptoUtil("SIGN_KEY_PLACEHOLDER");
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            headers.put("Sign", c.encrypt(CzlyInit.getInstance().getChannelCode() + "|android_v1.0|" + timeStamp));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always set, and matches the tag placed inside Sign.
        headers.put("Version", "android_v1.0");

        try {

            CryptoUtil cipher = new CryptoUtil(CzlyInit.getInstance().getChannelCode());
            authStr = cipher.encrypt(authStr);
            // Only the encrypted text is sent; if encryption throws, no Authorization header is.
            headers.put("Authorization", authStr);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return headers;
    }

    /**
     * Fire-and-forget upload: the body includes userId, and the callback only logs the reply or
     * failure when debug mode is "2". Start and finish are ignored.
     */
    public static void upload(String url, HashMap<String, String> params) {
        PostRequest<String> postRequest = (PostRequest) createRequest(url, params).tag(url);
        CzlyUploadCallback callback2 = new CzlyUploadCallback(new MiguResultCallback() {
            public void logResponse(String response) {
                if ("2".equals(CzlyInit.getInstance().getDebugMode())) {
                    Log.e("czlyuplod", response);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if ("2".equals(CzlyInit.getInstance().getDebugMode())) {
                    Log.e("czlyuplod", code + msg);
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object response) {
                // The cast relies on the request being a PostRequest<String>.
                logResponse((String) response);
            }
        });
        postRequest.execute(callback2);
    }
}
