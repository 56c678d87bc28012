/*
 * Runs a carrier phone-number prefetch by reaching into the carrier SDK's Helper class with
 * reflection. onBeforeRequest reads the stored carrier app credentials, asks Helper for the
 * endpoint and an encrypted payload, keeps the returned key in secretKey and sets body. onSuccess
 * takes gw_auth from the cookie, checks the result code, decrypts the hex data with secretKey and
 * passes token, mobile, expiry, authCode and operator app ID to the callback. appId and secretKey
 * carry over between the two phases, so onBeforeRequest has to succeed before a reply can be
 * decoded. Every failure reports through notifyError, which marks the request cancelled.
 */
package cc.quicklogin.sdk.request;

import android.content.Context;
import android.text.TextUtils;

import cc.quicklogin.device.DeviceInfo2;
import cc.quicklogin.device.HexUtils;
import cc.quicklogin.device.Logger;
import cc.quicklogin.error.ErrorCode;
import cc.quicklogin.error.QuickLoginException;
import cc.quicklogin.network.ApiRequest;
import cc.quicklogin.network.HttpClientResponse;
import cc.quicklogin.network.ResultCallback2;
import cc.quicklogin.sdk.device.ConfigParser;
import cc.quicklogin.sdk.device.ConfigStore;
import cc.quicklogin.sdk.model.ConfigInfo;
import cc.quicklogin.sdk.params.RequestParams;

import cn.com.chinatelecom.account.api.Helper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PhonePrefetchRequest extends ApiRequest {

    /**
     * Key returned with the request payload; onSuccess needs it to decrypt the response data.
     */
    public String secretKey;
    public String appId;
    public String appKey;

    public PhonePrefetchRequest(Context context, JSONObject requestBody, ResultCallback2 callback) {
        // The incoming JSON is ignored and params is null; the body is built in onBeforeRequest,
        // which may also replace this default URL.
        super(context, "https://id6.me/auth/presdk.do", null, callback);
    }

    /**
     * 构建请求体：通过反射调用私有加密方法，并处理异常。
     */
    @Override
    public void onBeforeRequest() {
        String encryptedData;
        try {
            ConfigInfo ct2AppInfo = ConfigParser.parseAppInfo(ConfigStore.getInstance(context).getCt2Info());
            // 验证 SDK 配置信息是否有效
            if (ct2AppInfo == null) {
                // Without stored app info the prefetch stops here, before any reflection.
                QuickLoginException error = ErrorCode.PREFETCH_FAILED;
                error.info.message = "电信预取号失败，原因：电信SDK初始化失败了，请检查是否开通了电信一键登录权限。";
                notifyError(error);
                return;
            }
            appId = ct2AppInfo.appId;
            appKey = ct2AppInfo.appKey;
            // 加载并初始化电信 SDK 的 Helper 类
            Class.forName(Helper.class.getName());

            // 反射获取电信预取号的 API 地址
            String selectMethodName = "cepahsul";
            Method[] myMethods = Helper.class.getDeclaredMethods();
            String apiUrl = null;
            // Methods are matched by name only; the first match is invoked statically with true,
            // and apiUrl stays null if none matches.
            for (Method myMethod : myMethods) {
                if (myMethod.getName().equals(selectMethodName)) {
                    apiUrl = (String) myMethod.invoke(null, Boolean.TRUE);
                    break;
                }
            }
            // A null or empty result keeps the default endpoint.
            url = TextUtils.isEmpty(apiUrl) ? "https://id6.me/auth/presdk.do" : apiUrl;

            // 反射调用电信 SDK 的私有加密方法，生成请求参数
            String dataToEncrypt = null;
            String encryptMethod = "dnepah";
            for (Method method : myMethods) {
                if (method.getName().equals(encryptMethod)) {
                    // Invoked statically with the context, the stored appId and appKey and fixed
                    // extra arguments; only the first method with that name runs.
                    dataToEncrypt = (String) method.invoke(null, context, appId, appKey, "tyx", 3600, false, true, "");
                    TextUtils.isEmpty("WEBDID_DEBUG");
                    break;
                }
            }

            // Covers both a method that was not found and one that returned an empty string.
            if (TextUtils.isEmpty(dataToEncrypt)) {
                QuickLoginException error = ErrorCode.PREFETCH_FAILED;
                error.info.message = "电信预取号失败，原因：请求参数错误！";
                notifyError(error);
                return;
            }
            // The returned JSON carries the payload in p and the key in k; a missing field becomes
            // an empty string.
            JSONObject jsonObject = new JSONObject(dataToEncrypt);
            encryptedData = jsonObject.optString("p");
            secretKey = jsonObject.optString("k");

        }  catch (ClassNotFoundException e) {
            // A missing Helper class is reported as the carrier SDK not being imported.
            notifyError(ErrorCode.TELECOM_SDK_NOT_IMPORTED);
            return;
        }  catch (IllegalAccessException | JSONException | InvocationTargetException e) {
            e.printStackTrace();
            QuickLoginException error = ErrorCode.PREFETCH_FAILED;
            error.info.message = "电信预取号失败，原因：" + e.getMessage();
            notifyError(error);
            return;
        }

        // Reached only when no error branch returned, so body is never set after a failure.
        body = encryptedData;
    }

    @Override
    public void onSuccess(HttpClientResponse httpClientResponse) {
        try {
            String rsp = httpClientResponse.body;
            String cookie = httpClientResponse.cookie;

            // 从 cookie 中提取 Auth
            String authCode = null;
            // The cookie is split on semicolons, and the first piece containing gw_auth loses its
            // gw_auth= prefix; for gw_auth=XYZ;path=/ this gives XYZ. With no match authCode stays
            // null.
            if (!TextUtils.isEmpty(cookie)) {
                String[] values = cookie.split(";");
                for (String cookieName : values) {
                    if (cookieName.contains("gw_auth")) {
                        authCode = cookieName.replace("gw_auth=", "");
                        break;
                    }
                }
            }

            if(TextUtils.isEmpty(rsp)) {
                QuickLoginException error = ErrorCode.PREFETCH_FAILED;
                error.info.message = "电信预取号失败，未返回结果";
                notifyError(error);
                return;
            }

            JSONObject result = new JSONObject(rsp);
            // A missing result field defaults to -1 and is handled as an error.
            String code = result.optString("result", "-1");
            String msg = result.optString("msg", "");
            String data = result.optString("data");

            // result is compared as a string, so only exactly 0 counts as success.
            if(!"0".equals(code)) {
                handleErrorCode(code, msg);
                return;
            }

            // 反射调用电信 SDK 的解密方法，解开服务器返回的数据
            byte[] dataByte = HexUtils.hexToBytes(data);
            // If no Helper method has the decrypt name, this stays empty, the string below is
            // empty and the empty-result error is reported.
            byte[] encryptedData = new byte[0];
            String selectMethod = "dnepmret";

            Method[] myMethods = Helper.class.getDeclaredMethods();
            Method helperMethod = null;
            for (Method myMethod : myMethods) {
                if (myMethod.getName().equals(selectMethod)) {
                    helperMethod = myMethod;
                    encryptedData = (byte[])helperMethod.invoke(null, dataByte, secretKey);
                    break;
                }
            }

            // The decrypted bytes are decoded with the platform default charset.
            String telecomData = new String(encryptedData);
            TextUtils.isEmpty("WEBDID_DEBUG");

            if(TextUtils.isEmpty(telecomData)) {
                QuickLoginException error = ErrorCode.PREFETCH_FAILED;
                error.info.message = "电信预取号失败，原因：accessCode返回结果为空！";
                notifyError(error);
                return;
            }

            JSONObject resultData = new JSONObject(telecomData);
            String accessCode = resultData.optString("accessCode", "");
            String telecomPhone = resultData.optString("number", "");
            // expiredTime defaults to 3600 when the decrypted data lacks it.
            int expiredTime = resultData.optInt("expiredTime", 3600);

            JSONObject outData = new JSONObject();
            outData.put("token", accessCode + "3");
            outData.put("mobile", telecomPhone);
            outData.put("expiredTime", expiredTime);
            // 增加电信 Auth、appId
            outData.put("authCode", authCode);
            outData.put("operatorAppId", appId);

            if (callback != null) {
                callback.onSuccess(outData.toString());
            }

        } catch (Exception e) {
            // Any exception from parsing, reflection or decryption becomes PREFETCH_FAILED
            // carrying its message.
            QuickLoginException error = ErrorCode.PREFETCH_FAILED;
            error.info.message = "电信预取号失败，错误信息：" + e.getMessage();
            notifyError(error);
        }

        Objects.toString(httpClientResponse);
        TextUtils.isEmpty("WEBDID_DEBUG");
    }

    @Override
    public void onError(QuickLoginException e) {
        notifyError(e);
    }

    @Override
    public boolean isGet() {
        return false;
    }

    @Override
    public boolean needsNetworkSwitch() {
        return true;
    }

    @Override
    public boolean isFormEncoded() {
        // The body sent form-encoded is the p string set in onBeforeRequest.
        return true;
    }

    @Override
    public Map<String, String> getHeaders() {
        return RequestParams.buildParams(context);
    }

    @Override
    public int getPriority() {
        return 10;
    }

    /**
     * 处理电信返回的非 0 错误码
     */
    public final void handleErrorCode(String code, String msg) {
        if("-6".equals(code)) {
            // -6 sets the force-update flag that ConfigRequest2 clears after a successful config
            // fetch.
            ConfigStore.getInstance(context).setForceUpdate(true);
        }
        if("-20005".equals(code)) {
            // -20005 appends the package name and signing MD5 so they can be checked against the
            // registered values.
            msg += "应用包名：" + context.getPackageName() + "，签名：" + DeviceInfo2.getInstance(context).getAppSignatureMd5() + "，请检查是否与报备的一致！";
        }

        Logger.logInfo("电信预取号失败，原因：" + code + "," + msg);
        QuickLoginException error = ErrorCode.PREFETCH_FAILED;
        error.info.message = "电信预取号失败，原因：" + code + "," + msg;
        notifyError(error);
    }

    /**
     * 标记请求失败并通知外层回调
     */
    public final void notifyError(QuickLoginException exception) {
        // cancelled is set before the optional callback runs, and a null callback just skips the
        // report.
        cancelled = true;
        if (callback != null) {
            callback.onFailure(exception);
        }
    }
}
