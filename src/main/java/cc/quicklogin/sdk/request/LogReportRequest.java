package cc.quicklogin.sdk.request;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cc.quicklogin.device.DeviceInfo2;
import cc.quicklogin.device.HashUtils;
import cc.quicklogin.error.QuickLoginException;
import cc.quicklogin.network.ApiRequest;
import cc.quicklogin.network.HttpClientResponse;
import cc.quicklogin.network.ResultCallback2;
import cc.quicklogin.sdk.device.ConfigParser;
import cc.quicklogin.sdk.device.ConfigStore;
import cc.quicklogin.sdk.device.NetworkInfo2;
import cc.quicklogin.sdk.model.ConfigInfo;
import cc.quicklogin.sdk.params.DeviceBuildInfo;
import com.garnerix.camera.impl.DrmProvider;

public class LogReportRequest extends ApiRequest {

    public static final Random random = new Random();

    public String traceId;
    public String appId;

    public LogReportRequest(Context context, JSONObject params, ResultCallback2 callback) {
        super(context, "https://log1.cmpassport.com:9443/log/logReport", params, null);
        try {
            ConfigStore configStorage =
                    ConfigStore.getInstance(context);
            String phoneId = configStorage.getCmPhoneId();
            if (TextUtils.isEmpty(phoneId)) {
                phoneId = "%" + UUID.randomUUID().toString().replaceAll("-", "");
                        configStorage.putString("cm_phone_id", phoneId);
            }
            ConfigInfo configInfo =
                    ConfigParser.parseAppInfo(configStorage.getCm1Info());
            appId = "";
            String sdkVersion = "";
            String deviceId = "";
            String packageName = "";
            if (configInfo != null) {
                appId = configInfo.appId;
                deviceId = configInfo.deviceId;
                packageName = configInfo.packageName;
                if (TextUtils.isEmpty(configInfo.sdkVersion)) {
                    sdkVersion = DeviceInfo2.getInstance(context).getAppVersionName();
                } else {
                    sdkVersion = configInfo.sdkVersion;
                }
            }
            traceId = params.optString("traceId", "");

            JSONObject header = new JSONObject();
            SimpleDateFormat systemTimeFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
            Date now = new Date();
            String systemTime = systemTimeFormat.format(now);
            String sign = HashUtils.md5Hex("2.0" + appId + systemTime + traceId + "YOUR_LOG_SIGN_KEY");
            header.put("sign", sign);
            header.put("msgid", traceId);
            header.put("systemtime", systemTime);
            header.put("appid", appId);
            header.put("version", "2.0");

            JSONObject body = new JSONObject();
            JSONArray log = new JSONArray();
            JSONObject logObj = new JSONObject();
            String networkType = NetworkInfo2.getNetworkType(context);
            String brand = DeviceBuildInfo.getBrand();
            String model = DeviceBuildInfo.getModel();
            String os = DeviceBuildInfo.getOs();
            String operatorType = String.valueOf(NetworkInfo2.getSimOperator(context).operatorType);
            String appVersion = packageName + "&" + sdkVersion;
            String interfaceType = params.optString("interfaceType");
            String interfaceElasped = random.nextInt(999) + 100 + ";";
            logObj.put("traceId", traceId);
            SimpleDateFormat requestTimeFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
            Date requestDate = new Date();
            String requestTime = requestTimeFormat.format(requestDate);
            logObj.put("requestTime", requestTime);
            SimpleDateFormat responseTimeFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
            // response time is reported as 2.5 to 3 seconds after now
            Date responseDate = new Date(System.currentTimeMillis() + 2500L + random.nextInt(500));
            String responseTime = responseTimeFormat.format(responseDate);
            logObj.put("responseTime", responseTime);
            logObj.put("requestType", params.optString("requestType"));
            logObj.put("loginType", "pgw");
            logObj.put("sdkVersion", "quick_login_android_5.8.1");
            logObj.put("networkType", networkType);
            logObj.put("networkClass", NetworkInfo2.getNetworkType(context));
            logObj.put("reqDevice", model);
            logObj.put("reqSystem", os);
            logObj.put("operatorType", operatorType);
            logObj.put("simCardNum", 0);
            logObj.put("appName", deviceId);
            logObj.put("appVersion", appVersion);
            logObj.put("interfaceCode", "103000;");
            logObj.put("interfaceType", interfaceType);
            logObj.put("interfaceElasped", interfaceElasped);
            logObj.put("appid", appId);
            logObj.put("brand", brand);
            logObj.put("resultCode", "103000");
            logObj.put("is_root", "0");
            logObj.put("imsiState", "0");
            logObj.put("elapsedTime", System.currentTimeMillis());
            logObj.put("loginTime", "0");
            logObj.put("clientType", "android");
            logObj.put("timeOut", "8000");
            logObj.put("is_phoneStatePermission", "1");
            logObj.put("AID", phoneId);
            logObj.put("sysOperType", "1");
            logObj.put("degrade", "none");
            logObj.put("protocol", "HTTPS");
            log.put(logObj);
            body.put("log", log);
            JSONObject config = new JSONObject();
            config.put("header", header);
            config.put("body", body);
            this.params = config;
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void onSuccess(HttpClientResponse response) {
        Objects.toString(response);
        // leftover debug-flag check, result unused
        TextUtils.isEmpty("WEBDID_DEBUG");
    }

    public void onError(QuickLoginException error) {
    }

    public boolean isGet() {
        return false;
    }

    public Map<String, String> getHeaders() {

        Map<String, String> pairs = DrmProvider.pairMap(
                 "traceId", traceId, "appid", appId);
        pairs.put("interfaceVersion", "7.0");
        pairs.put("sdkVersion", "quick_login_android_5.8.1");
        return pairs;
    }
}
