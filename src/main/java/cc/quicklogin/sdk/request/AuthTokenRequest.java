package cc.quicklogin.sdk.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cc.quicklogin.device.HashUtils;
import cc.quicklogin.error.ErrorCode;
import cc.quicklogin.error.QuickLoginException;
import cc.quicklogin.network.ApiRequest;
import cc.quicklogin.network.HttpClientResponse;
import cc.quicklogin.network.RequestDispatcher;
import cc.quicklogin.network.ResultCallback2;
import cc.quicklogin.sdk.device.ConfigParser;
import cc.quicklogin.sdk.device.ConfigStore;
import cc.quicklogin.sdk.device.NetworkInfo2;
import cc.quicklogin.sdk.model.ConfigInfo;
import cc.quicklogin.sdk.params.DeviceBuildInfo;
import com.garnerix.camera.impl.DrmProvider;

class AuthTokenRequest extends ApiRequest {

    public String appId;
    public String appKey;
    public String msgId;

    public AuthTokenRequest(Context context, JSONObject params, ResultCallback2 callback) {
        super(context, "https://onekey.cmpassport.com/unisdk/api/getAuthToken", params, callback);
        try {
            msgId = params.optString("msgid");

            ConfigInfo configInfo =
                    ConfigParser.parseAppInfo(ConfigStore.getInstance(context).getCm1Info());
            if (configInfo == null) {
                appId = "";
                appKey = "";
            } else {
                appId = configInfo.appId;
                appKey = configInfo.appKey;
            }
            String version = "0.1";
            params.put("version", version);
            params.put("appid", appId);
            params.put("sign", HashUtils.md5Hex(version + appId + appKey
                    + params.optString("scrip")).toUpperCase());
            params.put("interfacever", "6.0");
            params.put("userCapaid", "200");
            params.put("clienttype", "0");
            params.put("authenticated_appid", "");
            params.put("genTokenByAppid", "");

            JSONObject rcData = new JSONObject();
            rcData.put("os", DeviceBuildInfo.getOs());
            rcData.put("dev_model", DeviceBuildInfo.getModel());
            rcData.put("dev_brand", DeviceBuildInfo.getBrand());
            rcData.put("mnc", String.valueOf(
                    NetworkInfo2.getSimOperator(context).operatorType));
            rcData.put("client_type", "0");
            rcData.put("network_type", NetworkInfo2.getNetworkType(context));
            rcData.put("ipv4_list", "");
            rcData.put("ipv6_list", "");
            rcData.put("is_cert", "0");
            rcData.put("is_root", "0");
            params.put("rcData", rcData);

            this.params = params;
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(HttpClientResponse response) {
        try {
            String responseStr = response.body;
            if (!TextUtils.isEmpty(responseStr)) {
                // leftover debug-flag check, result unused
                TextUtils.isEmpty("WEBDID_DEBUG");
                JSONObject jsonObject = new JSONObject(responseStr);
                String returncode = jsonObject.optString("resultCode", "-1");
                String returnmsg = jsonObject.optString("desc", "");
                if ("103000".equals(returncode)) {

                    String preGetMobile = jsonObject.optString("token", "");
                    if (callback != null) {
                        callback.onResult(preGetMobile);
                    }


                    try {
                        JSONObject logReport = new JSONObject();
                        logReport.put("traceId", msgId);
                        logReport.put("interfaceType", "getAuthToken;");
                        logReport.put("requestType", "loginAuth");
                        LogReportRequest logReportRequest =
                                new LogReportRequest(context, logReport, null);

                        RequestDispatcher.getInstance(context).enqueueUrgent(logReportRequest,
                                true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if ("103119".equals(returncode)) {
                        ConfigStore.getInstance(context).setForceUpdate(true);
                    }
                    QuickLoginException exception = ErrorCode.PREFETCH_FAILED;
                    exception.info.message = "移动预取号失败，原因：" + returnmsg;
                    cancelled = true;
                    if (callback != null) {
                        callback.onFailure(exception);
                    }
                }
            } else {
                QuickLoginException exception = ErrorCode.PREFETCH_FAILED;
                exception.info.message = "移动预取号失败";
                cancelled = true;
                if (callback != null) {
                    callback.onFailure(exception);
                }
            }
        } catch (JSONException e) {
            QuickLoginException exception = ErrorCode.PREFETCH_FAILED;
            exception.info.message = "移动预取号失败";
            cancelled = true;
            if (callback != null) {
                callback.onFailure(exception);
            }
        }
        response.toString();
        TextUtils.isEmpty("WEBDID_DEBUG");
    }

    @Override
    public void onError(QuickLoginException error) {
        cancelled = true;
        if (callback != null) {
            callback.onFailure(error);
        }
    }

    @Override
    public boolean isGet() {
        return false;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> pairs = DrmProvider.pairMap(
                "traceId", msgId, "appid", appId);
        pairs.put("interfaceVersion", "6.0");
        pairs.put("sdkVersion", "quick_login_android_5.8.1");
        return pairs;
    }
}
