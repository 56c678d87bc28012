/*
 * Builds and sends the encrypted POST that fetches the app's remote configuration, then stores
 * what the server returns. The constructor fills the caller's JSON with version, auth, timestamp,
 * device and network fields. It AES-encrypts that JSON under a freshly generated security key
 * saved in storage, and replaces params with a small envelope carrying the ciphertext, timestamp,
 * versions and a signature. On a reply, onSuccess hands a non-empty body to ConfigParser, records
 * the update time in ConfigStore and clears the force-update flag. Every failure path goes through
 * notifyError, which marks the request cancelled and reports to the callback.
 */
package cc.quicklogin.sdk.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import cc.quicklogin.device.AesUtils;
import cc.quicklogin.device.CommonPrefs;
import cc.quicklogin.device.DeviceInfo2;
import cc.quicklogin.device.HashUtils;
import cc.quicklogin.device.Logger;
import cc.quicklogin.error.ErrorCode;
import cc.quicklogin.error.QuickLoginException;
import cc.quicklogin.network.ApiRequest;
import cc.quicklogin.network.HttpClientResponse;
import cc.quicklogin.network.ResultCallback2;
import cc.quicklogin.sdk.ToolUtil;
import cc.quicklogin.sdk.device.ConfigParser;
import cc.quicklogin.sdk.device.ConfigStore;
import cc.quicklogin.sdk.device.DeviceIdentity;
import cc.quicklogin.sdk.device.NetworkInfo2;

import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉取应用配置的接口
 */
public class ConfigRequest2 extends ApiRequest {
    /**
     * Shared ConfigStore for this context: read for config_version while building the request,
     * written with the update time after a successful reply.
     */
    public final ConfigStore configStore;

    public ConfigRequest2(Context context, JSONObject configRequestParams, ResultCallback2 callback) {
        super(context, "uaid/v2/auth/precheck/config", configRequestParams, callback);
        configStore = ConfigStore.getInstance(context);

        try {
            // 补充必要字段
            String timestamp = String.valueOf(System.currentTimeMillis());
            configRequestParams.put("api_version", "1.0");
            // auth is read from the shared storage, so it carries whatever an earlier step saved
            // under that key.
            configRequestParams.put("auth", getStorage().getValue("auth"));
            configRequestParams.put("sdk_version", "1.0.32.1");
            configRequestParams.put("timestamp", timestamp);
            Objects.requireNonNull(DeviceInfo2.getInstance(context));
            // Style 0 is TimeZone.SHORT and daylight is false, so this sends the short
            // standard-time name of the default zone.
            configRequestParams.put("timezone", TimeZone.getDefault().getDisplayName(false, 0));

            // 构建 device 节点
            JSONObject deviceJson = new JSONObject();
            // The same value 1 is sent as platform in the outer envelope and appears inside the
            // signed string.
            deviceJson.put("os", 1);
            deviceJson.put("os_version", Build.VERSION.RELEASE);
            deviceJson.put("model", Build.MODEL);
            deviceJson.put("manufacturer", Build.MANUFACTURER);
            deviceJson.put("device_type", DeviceInfo2.getInstance(context).getScreenType());
            DisplayMetrics dm = DeviceInfo2.getInstance(context).getRealDisplayMetrics(DeviceInfo2.getInstance(context).context);
            // Metrics are fetched once per dimension; a null result sends 0 for that dimension
            // instead of failing.
            deviceJson.put("screen_width", dm != null ? dm.widthPixels : 0);
            dm = DeviceInfo2.getInstance(context).getRealDisplayMetrics(DeviceInfo2.getInstance(context).context);
            deviceJson.put("screen_height", dm != null ? dm.heightPixels : 0);
            deviceJson.put("device_id", DeviceIdentity.getDeviceId(context));
            Objects.requireNonNull(DeviceInfo2.getInstance(context));
            deviceJson.put("imei", "");
            deviceJson.put("android_id", DeviceInfo2.getInstance(context).getAndroidId());
            CommonPrefs commonPrefs = getStorage();
            // Prefers the in-memory cachedValue and falls back to the stored miit_oaid value only
            // when nothing is cached.
            deviceJson.put("oaid", commonPrefs.cachedValue == null ? commonPrefs.getValue("miit_oaid") : commonPrefs.cachedValue);
            configRequestParams.put("device", deviceJson);

            // 构建 network 节点
            JSONObject networkJson = new JSONObject();
            networkJson.put("connect_type", NetworkInfo2.getConnectType(context));
            networkJson.put("carrier", String.valueOf(NetworkInfo2.getCarrierInfo(context).carrier));
            configRequestParams.put("network", networkJson);

            // 编码请求参数
            JSONObject requestInfo = new JSONObject();

            configRequestParams.toString();
            TextUtils.isEmpty("WEBDID_DEBUG");

            // 生成加密密钥并保存
            getStorage().putValue("security_key", requestInfo.optString("securityKey", HashUtils.generateSecurityKey()));

            // The whole parameter JSON, device and network nodes included, travels only as this
            // Base64 AES ciphertext; the fields below are sent in plain form.
            requestInfo.put("info", AesUtils.encryptAesEcbBase64(configRequestParams.toString(), getStorage().getSecurityKey()));
            requestInfo.put("timestamp", timestamp);
            requestInfo.put("platform", 1);
            requestInfo.put("sdk_version", "1.0.32.1");
            // Falls back to 2 when no config_version has been stored; the key goes through
            // HashUtils.encodeKey, the same encoding used when saving the update time.
            requestInfo.put("config_version", configStore.prefs.getInt(HashUtils.encodeKey("config_version"), 2));
            requestInfo.put("app_version", DeviceInfo2.getInstance(context).getAppVersionName());

            String signSource = timestamp + "&1&1.0.32.1";

            // 签名
            String signKey = configRequestParams.optString("key", "");
            ToolUtil toolUtil = new ToolUtil();
            String signature = toolUtil.sign(signSource, signKey);

            requestInfo.put("sign", signature);
            // Reached only when every put succeeds; a JSONException skips this assignment and is
            // only printed.
            this.params = requestInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(HttpClientResponse httpClientResponse) {
        try {
            String responseBody = httpClientResponse.body;
            // 解析 JSON 响应
            JSONObject jsonObject = new JSONObject(responseBody);
            // A reply without code defaults to -1 and so counts as a failure.
            int errorCode = jsonObject.optInt("code", -1);
            String errorMessage = jsonObject.optString("msg", "无错误信息返回");

            if (errorCode == 0) {   //成功
                String encodedBody = jsonObject.optString("body");
                if (!TextUtils.isEmpty(encodedBody)) {
                    // Only code 0 with a non-empty body reaches this point.
                    ConfigParser.applyRemoteConfig(context, encodedBody, getStorage());
                    // 更新配置状态
                    long updateTime = configStore.lastUpdateTime = System.currentTimeMillis();
                    // The time is kept both in memory on ConfigStore and, through apply, in its
                    // preferences under the encoded key.
                    configStore.editor.putLong(HashUtils.encodeKey("config_info_last_update_time"), updateTime);
                    configStore.editor.apply();
                    // PhonePrefetchRequest sets this flag on a -6 result; a successful fetch
                    // clears it.
                    configStore.setForceUpdate(false);
                    if (callback != null) {
                        // The callback gets the raw response text, not the parsed config.
                        callback.onSuccess(responseBody);
                    }
                    return;
                } else {
                    errorMessage = "get config info error, body is empty. code:" + errorCode + ",msg:" + errorMessage;
                }
            } else {
                errorMessage = "get config info error. code:" + errorCode + ",msg:" + errorMessage;
            }
            Logger.logInfo(errorMessage);
            // A non-zero code and an empty body both end as INIT_FAILED; the detailed message is
            // only logged.
            notifyError(ErrorCode.INIT_FAILED);
        } catch (Exception e) {
            Logger.logInfo("get config info error. msg: " + e.getMessage());
            String exceptionMsg = "errCode:" + ErrorCode.OTHER_ERROR.info.code + ",msg:";
            TextUtils.isEmpty("WEBDID");
            // The exception with its stack trace is logged only when Logger.enabled is set; the
            // callback still gets INIT_FAILED.
            if (Logger.enabled) {
                Log.i("WEBDID", exceptionMsg, e);
            }
            notifyError(ErrorCode.INIT_FAILED);
        }

    }

    @Override
    public void onError(QuickLoginException quickLoginException) {
        notifyError(quickLoginException);
    }

    @Override
    public boolean isGet() {
        return false;
    }

    @Override
    public int getPriority() {
        // Priority 20, against 10 for PhonePrefetchRequest; ApiRequest decides how it is used.
        return 20;
    }

    /**
     * 统一错误处理入口
     */
    public final void notifyError(QuickLoginException quickLoginException) {
        // cancelled is set before the optional callback runs, and a null callback just skips the
        // report.
        cancelled = true;
        if (callback != null) {
            callback.onFailure(quickLoginException);
        }
    }
}
