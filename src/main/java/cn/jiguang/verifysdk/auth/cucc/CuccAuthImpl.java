/*
 * Wraps the cucc operator SDK as an AuthProvider whose steps share one stored access code.
 * preGetPhoneInfo and getToken each start an asynchronous SDK request, and on success they parse
 * accessCode (and fakeMobile for the pre-fetch) from the returned JSON. login hands that stored
 * code back once. Every outcome, including exceptions inside the callbacks, reaches
 * AuthCallback.onResult as a numeric result code. getInstance must run first, because it fills the
 * static appContext that SDKManager.init reads on every request.
 */
package cn.jiguang.verifysdk.auth.cucc;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.verifysdk.auth.AuthCallback;
import cn.jiguang.verifysdk.auth.AuthProvider;
import cn.jiguang.verifysdk.util.Logger;

import com.sdk.base.api.CallBack;
import com.sdk.base.module.manager.SDKManager;
import com.sdk.f.c_2;
import com.sdk.mobile.manager.login.cucc.UiOauthManager;
import com.sdk.mobile.manager.oauth.cucc.OauthManager;
import com.sdk.auth.a_2;

import org.json.JSONObject;

public class CuccAuthImpl extends AuthProvider {

    /**
     * Null until getInstance has succeeded, and both request methods pass it to SDKManager.init.
     */
    public static Context appContext = null;
    private static AuthProvider instance;

    public int timeout;

    /**
     * Written by both onSuccess callbacks, and read and cleared by login.
     */
    public String accessCode;

    public static final String authType = OPERATOR_UNICOM_V2;
    /**
     * Static, so every instance shares the last credentials given to setAppInfo or updateAppInfo.
     */
    public static String appId = null;
    public static String appSecret = null;

    /**
     * Double-checked creation under the class lock. If OauthManager.a returns null, null is
     * returned and nothing is cached, so a later call tries again. A NoClassDefFoundError or any
     * other throwable is only logged and also leaves instance null.
     */
    public static AuthProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (CuccAuthImpl.class) {
                if (instance == null) {
                    OauthManager oauthManager = OauthManager.a(context);
                    if (oauthManager == null) {
                        return null;
                    }
                    try {
                        SDKManager.c = false;
                        c_2.d = true;
                        SDKManager.a = "https://auth.wosms.cn";

                        AuthProvider impl = new CuccAuthImpl();
                        appContext = context.getApplicationContext();
                        instance = impl;
                    } catch (NoClassDefFoundError e) {
                        Logger.debug("Cu2AuthImpl", "init Did not find cucc sdk "+ authType);
                    } catch (Throwable e) {
                        Logger.warn("Cu2AuthImpl", "init cucc sdk failed:", e);
                    }
                }
            }
        }
        return instance;
    }


    /**
     * 预取号
     */
    @Override
    public void preGetPhoneInfo(final AuthCallback callback) {
        // Runs on every request with the current static credentials, so values from updateAppInfo
        // take effect on the next call.
        SDKManager.init(appContext,  appId, appSecret);
        // UiOauthManager singleton is created on first use
        if (UiOauthManager.e == null) {
            synchronized (UiOauthManager.class) {
                if (UiOauthManager.e == null) {
                    UiOauthManager.e = new UiOauthManager(appContext);
                }
            }
        }
        UiOauthManager uiOauthManager = UiOauthManager.e;

        CallBack callBack = new CallBack<Object>() {
            @Override
            public void onFailed(int code,int status,String msg, String requestId) {
                try {
                    Logger.debug("Cu2AuthImpl", "cucc preGetPhoneInfo onFailed:code: " + code +
                            " status:" + status + " msg:" + msg + " seq:" + requestId);

                    // Example: status 101006 gives jCode 2017, and any other status, such as 5,
                    // gives 7001.
                    int jCode = 101006 == status ? 2017 : 7001;
                    callback.onResult(authType, "", jCode, null, status, msg, "", "", requestId, null);

                } catch (Throwable e) {
                    Logger.warn("Cu2AuthImpl", "cucc preGetPhoneInfo onFailed: ", e);
                    // If logging or the first onResult throws, the caller gets a 7001 result with
                    // status -1 and the exception message.
                    callback.onResult(authType, "", 7001,  "", -1, e.getMessage(), "", "", "", null);
                }
            }

            @Override
            public void onSuccess(int code , String result,int status, Object data , String requestId) {
                try {
                    Logger.debug("Cu2AuthImpl", "cucc preGetPhoneInfo onSuccess:code: " + code +
                            " status:" + status + " msg:" + result + " seq:" + requestId);

                    int resultCode;
                    String accessCode = "";
                    String phoneNum = "";

                    // Only code 0 counts as success. A null or non-JSON data object then throws
                    // and ends in the catch as 7001.
                    if (code == 0) {
                        JSONObject response = new JSONObject(data.toString());
                        // optString returns an empty string for a missing key, so a success can
                        // still carry an empty code, which login then reports as 6006.
                        accessCode = response.optString("accessCode");
                        phoneNum = response.optString("fakeMobile");
                        resultCode = 7000;
                    } else {
                        resultCode = 101006 == status ? 2017 : 7001;
                    }

                    // Stored on every handled response, so a non-zero code replaces an earlier
                    // good code with an empty one.
                    CuccAuthImpl.this.accessCode = accessCode;
                    callback.onResult(authType, "",  resultCode,  null, status, result, accessCode, phoneNum, requestId, null);

                } catch (Throwable e) {
                    Logger.warn("Cu2AuthImpl", "cucc preGetPhoneInfo e: ", e);

                    callback.onResult(authType, "", 7001,  "", -1, e.getMessage(), "", "", "", null);
                }
            }
        };

        // request type 0 is used for the number pre-fetch
        new a_2<>(uiOauthManager.d, timeout, callBack).a(0);

    }

    /**
     * 获取token
     */
    @Override
    public void getToken(final AuthCallback callback) {
        SDKManager.init(appContext,  appId, appSecret);
        OauthManager oauthManager = OauthManager.a(appContext);

        CallBack callBack = new CallBack<Object>() {
            @Override
            public void onFailed(int code,int status,String msg, String requestId) {
                try {
                    Logger.debug("Cu2AuthImpl", "cucc getToken onFailed:code: " + code +
                            " status:" + status + " msg:" + msg + " seq:" + requestId);

                    // Same status mapping as the pre-fetch, but the generic failure code here is
                    // 2001.
                    int jCode = 101006 == status ? 2017 : 2001;
                    callback.onResult(authType, "", jCode, null, status, msg, "", "", requestId, null);
                } catch (Throwable e) {
                    Logger.warn("Cu2AuthImpl", "cucc getToken onFailed: ", e);
                    callback.onResult(authType, "", 2001, "", -1, e.getMessage(), "", "", "", null);
                }
            }

            @Override
            public void onSuccess(int code , String result,int status, Object data, String requestId) {
                try {
                    Logger.debug("Cu2AuthImpl", "cucc getToken onSuccess:code: " + code +
                            " status:" + status + " msg:" + result + " seq:" + requestId);

                    int resultCode;
                    String accessCode = "";

                    // Success gives 2000 and reads only accessCode, so the phone-number argument
                    // to onResult stays empty.
                    if (code == 0) {
                        resultCode = 2000;

                        JSONObject response = new JSONObject(data.toString());
                        accessCode = response.optString("accessCode");
                    } else {
                        resultCode = 101006 == status ? 2017 : 2001;
                    }

                    CuccAuthImpl.this.accessCode = accessCode;
                    callback.onResult(authType, "",  resultCode,  null, status, result, accessCode, "", requestId, null);

                } catch (Throwable e) {
                    Logger.warn("Cu2AuthImpl", "cucc getToken e: ", e);
                    callback.onResult(authType, "", 2001,  "", -1, e.getMessage(), "", "", "", null);
                }
            }
        };

        // request type 1 is used for the token request
        new a_2<>(oauthManager.d, timeout, callBack).a(1);
    }

    /**
     * 验证本机号码
     */
    @Override
    public void login(AuthCallback callback) {
        // The code is single-use: a non-empty code is returned with 6000 and then set to null, so
        // a second login without a new request gets 6006.
        if (accessCode != null && !"".equals(accessCode)) {
            String token = accessCode;
            accessCode = null;
            callback.onResult(authType, "", 6000,  null, 100, "成功", token, "", "", null);
        } else {
            callback.onResult(authType, "", 6006,  null, 100, "预取号过期", "", "", "", null);
        }
    }

    @Override
    public void setAppInfo(String appId, String appSecret, int timeout, Bundle bundle) {
        CuccAuthImpl.appId = appId;
        CuccAuthImpl.appSecret = appSecret;
        this.timeout = timeout;
    }

    @Override
    public String getName() {
        return authType;
    }

    /**
     * Same as setAppInfo; the bundle is ignored in both.
     */
    @Override
    public void updateAppInfo(String appId, String appSecret, int timeout, Bundle bundle) {
        CuccAuthImpl.appId = appId;
        CuccAuthImpl.appSecret = appSecret;
        this.timeout = timeout;
    }

}
