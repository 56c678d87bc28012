package cc.quicklogin.sdk.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import cc.quicklogin.device.AesUtils;
import cc.quicklogin.device.DeviceInfo2;
import cc.quicklogin.device.Logger;
import cc.quicklogin.error.ErrorCode;
import cc.quicklogin.error.QuickLoginException;
import cc.quicklogin.network.ApiRequest;
import cc.quicklogin.network.HttpClientResponse;
import cc.quicklogin.network.ResultCallback2;
import cc.quicklogin.sdk.carrierauth.AuthRequestFactory;
import cc.quicklogin.sdk.device.ConfigParser;
import cc.quicklogin.sdk.device.ConfigStore;
import cc.quicklogin.sdk.model.ConfigInfo;
import cc.quicklogin.sdk.model.HttpInfo;
import cc.quicklogin.sdk.model.OperatorInfo;
import cc.quicklogin.sdk.model.ProtocolConfig;
import cc.quicklogin.sdk.params.RequestParams;
import com.garnerix.camera.impl.DrmProvider;
import text.TextBuilders;

public class PreAuthRequest extends ApiRequest {

    public HttpInfo credentials;
    public String operatorAppId;
    public String appSecret;

    public PreAuthRequest(Context context, JSONObject params, ResultCallback2 callback) {
        super(context, "https://id6.me/auth/preauth.do", null, callback);
    }

    @Override
    public int getPriority() {
        return 10;
    }

    @Override
    public boolean isGet() {
        return false;
    }

    @Override
    public Map<String, String> getHeaders() {
        return RequestParams.buildParams(context);
    }

    @Override
    public void onBeforeRequest() {
        try {
            ConfigStore configStorage = ConfigStore.getInstance(context);
            String
                    ct3Info = configStorage.getString("ct3_info");
            ConfigInfo appInfo =
                    ConfigParser.parseAppInfo(TextUtils.isEmpty(ct3Info) ?
                            configStorage.ct3Info :
                            ct3Info);
            if (appInfo == null) {
                QuickLoginException exc = ErrorCode.PREFETCH_FAILED;
                exc.info.message =
                        "电信预取号失败，原因：电信SDK初始化失败了，请检查是否开通了电信一键登录权限。";
                cancelled = true;
                if (callback != null) {
                    callback.onFailure(exc);
                }
                return;
            }
            operatorAppId = appInfo.appId;
            appSecret = appInfo.appKey;
            OperatorInfo
                    data = new OperatorInfo();
            ProtocolConfig config = new ProtocolConfig();
            config.encryptedKey = operatorAppId;
            config.encryptedSecret = appSecret;
            AuthRequestFactory.fillPreAuthRequest(data, config, 3);
            credentials = data.chinaTelecom;
            if (credentials == null) {
                QuickLoginException exc = ErrorCode.PREFETCH_FAILED;
                exc.info.message =
                        "电信预取号失败，原因：请求参数拼接异常！";
                cancelled = true;
                if (callback != null) {
                    callback.onFailure(exc);
                }
                return;
            }
            body = credentials.body;
        } catch (Exception e) {
            e.printStackTrace();
            QuickLoginException exc = ErrorCode.PREFETCH_FAILED;
            exc.info.message =
                    DrmProvider.appendExceptionMessage(e, TextBuilders.newBuilderWith("电信预取号失败，原因："));
            cancelled = true;
            if (callback != null) {
                callback.onFailure(exc);
            }
        }
    }

    @Override
    public void onSuccess(HttpClientResponse response) {
        try {
            String body = response.body;
            if (!TextUtils.isEmpty(body)) {
                JSONObject responseObj = new JSONObject(body);
                int returnCode = responseObj.optInt("result", -1);
                String returnMsg = responseObj.optString("msg", "");
                if (returnCode != 0) {
                    handleFailure(returnCode, returnMsg);
                } else {
                    String data = responseObj.optString("data", "");
                    String appSecret = credentials.encoding;
                    if (appSecret.length() == 16) {
                        String decryptedData = AesUtils.decryptAesCbc(
                                data, appSecret, AesUtils.DEFAULT_IV, false);
                        // leftover debug-flag check, result unused
                        TextUtils.isEmpty("WEBDID_DEBUG");
                        if (TextUtils.isEmpty(decryptedData)) {
                            QuickLoginException
                                    exc = ErrorCode.PREFETCH_FAILED;
                            exc.info.message =
                                    "电信预取号失败，原因：accessCode返回结果为空！";
                            cancelled = true;
                            if (callback != null) {
                                callback.onFailure(exc);
                            }
                        } else {
                            JSONObject dataObj = new JSONObject(decryptedData);
                            String accessToken = dataObj.optString("accessCode", "");
                            String mobile = dataObj.optString("number", "");
                            int expiresIn = dataObj.optInt("expiredTime", 3600);
                            JSONObject callbackObj = new JSONObject();
                            callbackObj.put("token", accessToken + "4");
                            callbackObj.put("mobile", mobile);
                            callbackObj.put("expiredTime", expiresIn);
                            callbackObj.put("operatorAppId", operatorAppId);
                            if (callback != null) {
                                callback.onResult(callbackObj.toString());
                            }
                        }
                    } else {
                        QuickLoginException exc = ErrorCode.PREFETCH_FAILED;
                        exc.info.message =
                                "电信预取号失败，原因：解密失败！";
                        cancelled = true;
                        if (callback != null) {
                            callback.onFailure(exc);
                        }
                    }
                }
            } else {
                QuickLoginException exc = ErrorCode.PREFETCH_FAILED;
                exc.info.message =
                        "电信预取号失败，原因：未返回结果";
                cancelled = true;
                if (callback != null) {
                    callback.onFailure(exc);
                }
            }
        } catch (Exception e) {
            QuickLoginException exc = ErrorCode.PREFETCH_FAILED;
            exc.info.message =
                    DrmProvider.appendExceptionMessage(e, TextBuilders.newBuilderWith("电信预取号失败，错误信息："));
            cancelled = true;
            if (callback != null) {
                callback.onFailure(exc);
            }
        }
        Objects.toString(response);
        TextUtils.isEmpty("WEBDID_DEBUG");
    }

    @Override
    public void onError(QuickLoginException error) {
        cancelled = true;
        if (this.callback != null) {
            callback.onFailure(error);
        }
    }

    public final void handleFailure(int returnCode, String returnMsg) {
        if (-6 == returnCode) {
            ConfigStore.getInstance(context).setForceUpdate(true);
        }
        if (-20005 == returnCode) {
            returnMsg =
                    TextBuilders.joinedBuilder(returnMsg, "应用包名：").append(context.getPackageName())
                            .append("，签名：")
                            .append(
                                    DeviceInfo2.getInstance(context).getAppSignatureMd5())
                            .append("，请检查是否与报备的一致！").toString();
        }
        Logger.e("电信预取号失败，原因：" + returnCode + "," + returnMsg);
        QuickLoginException exc = ErrorCode.PREFETCH_FAILED;
        exc.info.message = "电信预取号失败，原因：" + returnCode + "," + returnMsg;
        cancelled = true;
        if (callback != null) {
            callback.onFailure(exc);
        }
    }
}
