/*
 * Unicom provider that wraps the carrier account helper. It initialises the helper lazily from
 * appId, appSecret and accessType, asks it for results as JSON strings, and turns each string into
 * one AuthCallback report. preGetPhoneInfo, getToken and login each run initSdk first. They differ
 * only in the request call and in the success and failure codes their ParseListener supplies:
 * 7000/7001, 2000/2001 and 6000/6001. parseResult is the shared path that reads resultCode,
 * resultMsg, traceId and resultData and picks the reported code.
 */
package cn.jiguang.verifysdk.auth.cu;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.verifysdk.auth.AuthCallback;
import cn.jiguang.verifysdk.auth.AuthProvider;
import cn.jiguang.verifysdk.util.Logger;

import com.unicom.xiaowo.account.shield.ResultListener;
import com.unicom.xiaowo.account.shield.UniAccountHelper;
import com.unicom.xiaowo.account.shield.c.c_2;
import com.unicom.xiaowo.account.shield.e.g;
import com.unicom.xiaowo.account.shield.e.h;
import com.unicom.xiaowo.account.shield.e.i;
import com.unicom.xiaowo.account.shield.e.j;
import com.unicom.xiaowo.account.shield.e.k;

import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CuAuth extends AuthProvider {
    private static final String TAG = "CuAuthImpl";
    private static volatile AuthProvider instance;
    public static final String channelType = OPERATOR_UNICOM_LEGACY;
    /**
     * Static, and filled from getApplicationContext in getInstance, so initSdk can read it even
     * though the constructor takes no arguments.
     */
    private static Context context;
    private UniAccountHelper helper;
    private boolean initialized = false;
    private String appSecret;
    private String appId;
    /**
     * Passed unchanged to every helper request; setAppInfo and updateAppInfo overwrite it.
     */
    private int accessType;

    /**
     * Runs until parameters are present. Missing parameters leave initialized false, so setup is
     * retried after setAppInfo supplies values. initialized becomes true even when the helper was
     * already set up.
     */
    private void initSdk() {
        Logger.debug(TAG, "init  cu sdk  == init: " + initialized);
        if (!initialized) {
            UniAccountHelper accountHelper = UniAccountHelper.a();
            Context appContext = CuAuth.context;
            String appId = this.appId;
            String appSecret = this.appSecret;
            Objects.requireNonNull(accountHelper);
            String error;
            // Context, appId and appSecret must all be present. Otherwise the error is reported
            // and the method returns before initialized is set.
            if (appContext != null && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret)) {
                // The helper's context field marks that setup already ran, so the static values
                // and the device identifier are written only on the first full pass.
                if (accountHelper.a == null) {
                    accountHelper.a = appContext.getApplicationContext();
                    h.a = appId;
                    h.b = appSecret;
                    c_2 core = c_2.a();
                    Context helperContext = accountHelper.a;
                    Objects.requireNonNull(core);
                    try {
                        // The result of core.c decides which of the two setup calls runs. Any
                        // exception from them is printed, and the rest of setup continues.
                        if (core.c(helperContext)) {
                            core.d(helperContext, appId, appSecret);
                        } else {
                            i.f(helperContext);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 应用名称，获取失败时为空
                    Context labelContext = accountHelper.a;
                    String appLabel = "";
                    try {
                        ApplicationInfo applicationInfo = labelContext.getPackageManager()
                                .getApplicationInfo(labelContext.getPackageName(), 0);
                        appLabel = (String) labelContext.getPackageManager().getApplicationLabel(applicationInfo);
                    } catch (Exception e) {}
                    // A failed label lookup leaves an empty string rather than aborting setup.
                    h.h = appLabel;
                    // 设备标识，首次生成后保存
                    Context prefsContext = accountHelper.a;
                    String deviceId;
                    try {
                        deviceId = prefsContext.getSharedPreferences("cu_auth", 0).getString("auth02", "");
                    } catch (Exception e) {
                        // A failed read stores an empty value under the key and falls through to
                        // generate a fresh identifier.
                        k.a(prefsContext, "auth02", "");
                        deviceId = "";
                    }
                    // A new value is built from a dash-free random UUID plus the current
                    // millisecond time, passed through j.b and saved, so later starts read the
                    // same identifier.
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = j.b(UUID.randomUUID().toString().replace("-", "") + System.currentTimeMillis());
                        k.a(prefsContext, "auth02", deviceId);
                    }
                    h.i = deviceId;
                } else {
                    error = "重复初始化";
                    g.b(error);
                }
            } else {
                error = "初始化参数不能为空";
                g.b(error);
                return;
            }
            Logger.info(TAG, "init  cu sdk  == appId: " + this.appId);
            initialized = true;
        }
    }

    @Override
    public Object handleAction(int type, Object param ) {
        // param must be a non-null Boolean here, or the cast or unboxing throws. Every action
        // type, including this one, is then passed on to super.handleAction.
        if (ACTION_SET_LOG_ENABLED == type ) {
            UniAccountHelper helper = this.helper;
            boolean enabled = (Boolean) param;
            Objects.requireNonNull(helper);
            Objects.requireNonNull(c_2.a());
            g.a = enabled;
        }
        return super.handleAction(type, param);
    }

    @Override
    public void preGetPhoneInfo(final AuthCallback callback) {
        Logger.debug(TAG, "preGetPhoneInfo appId: " + appId);
        initSdk();
        // helper is assigned only in getInstance. The result arrives through the listener and
        // becomes one callback report via dispatchResult.
        helper.c(accessType, new ResultListener() {
            @Override
            public void onResult(String result) {
                dispatchResult(CuAuth.this, result, callback, new ParseListener() {
                    @Override
                    public int getSuccessCode() {
                        return 7000;
                    }

                    @Override
                    public int getFailCode() {
                        return 7001;
                    }

                    @Override
                    public void onResult(String result) {
                        Logger.debug(TAG, "cu preGetPhoneInfo = " + result);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Exception e) {
                        Logger.warn(TAG, "cu getAccessCode e: " + e.getMessage());
                    }
                });
            }
        });
    }

    @Override
    public void getToken(AuthCallback callback) {
        Logger.debug(TAG, "getToken appId: " + appId);
        initSdk();
        UniAccountHelper helper = this.helper;
        int accessType = this.accessType;
        ResultListener listener = new ResultListener() {
            @Override
            public void onResult(String result) {
                dispatchResult(CuAuth.this, result, callback, new ParseListener() {
                    @Override
                    public int getSuccessCode() {
                        return 2000;
                    }

                    @Override
                    public int getFailCode() {
                        return 2001;
                    }

                    @Override
                    public void onResult(String result) {
                        Logger.debug(TAG, "cu getToken = " + result);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Exception e) {
                        Logger.warn(TAG, "cu getAccessCode e: " + e);
                    }
                });
            }
        };
        // Same readiness test that initSdk leaves behind: the helper context plus the static app
        // id and secret. If any is missing, the listener receives an error message instead of a
        // request being made.
        if (helper.a != null && !TextUtils.isEmpty(h.a) && !TextUtils.isEmpty(h.b)) {
            // accessType is stored statically before the request, which also receives the fixed
            // value 2.
            h.f = accessType;
            c_2.a().b(helper.a, accessType, 2, listener);
        } else {
            helper.b(listener, "sdk未初始化");
        }
    }

    private CuAuth() {

    }

    /**
     * A missing carrier library surfaces as NoClassDefFoundError. It and any other Throwable are
     * only logged, instance stays null, and the next call tries again.
     */
    public static AuthProvider getInstance(Context mContext) {
        if (instance == null) {
            synchronized (CuAuth.class) {
                if (instance == null) {
                    try {
                        UniAccountHelper helper = UniAccountHelper.a();
                        CuAuth cuAuth = new CuAuth();
                        cuAuth.helper = helper;
                        context = mContext.getApplicationContext();
                        instance = cuAuth;
                    } catch (NoClassDefFoundError e) {
                        Logger.info(TAG, "init Did not find cucc sdk " + channelType);
                    } catch (Throwable e) {
                        Logger.info(TAG, "init cucc sdk failed:", e);
                    }
                }
            }
        }
        return instance;
    }


    /**
     * Static bridge so the anonymous listeners can reach the private parseResult.
     */
    public static void dispatchResult(CuAuth cuAuth, String result, AuthCallback callback, ParseListener listener) {
        cuAuth.parseResult(result, callback, listener);
    }

    private void parseResult(String result, AuthCallback callback, ParseListener listener) {
        // Without a listener there are no codes to choose from, so nothing reaches the callback at
        // all.
        if (listener == null) {
            Logger.warn(TAG, "cu parseResult exception : ParseListener is null ");
            return;
        }

        // The raw string goes to the listener for logging before parsing, so it is logged even
        // when the JSON is malformed.
        listener.onResult(result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing resultCode becomes -1 and missing strings become empty, so an absent
            // accessCode fails the success test below.
            int resultCode = jsonObject.optInt("resultCode", -1);
            String msg = jsonObject.optString("resultMsg");
            String traceId = jsonObject.optString("traceId");
            JSONObject dataObj = jsonObject.optJSONObject("resultData");
            String accessCode = null;
            String number = null;
            if (dataObj != null) {
                accessCode = dataObj.optString("accessCode");
                number = dataObj.optString("mobile");
            }
            int errCode;
            // Success needs resultCode 0 and a non-empty accessCode. For example,
            // {"resultCode":0,"resultData":{"accessCode":"abc","mobile":"m"}} makes login report
            // 6000 with accessCode abc and number m.
            if (resultCode == 0 && !TextUtils.isEmpty(accessCode)) {
                errCode = listener.getSuccessCode();
            } else if (!TextUtils.isEmpty(msg)) {
                // Message matches override the listener's failure code for every request type. A
                // message about signature failure or an invalid app gives 2017, and it is checked
                // before the free-login message that gives 6006. For example, resultCode 1 with a
                // message containing 应用无效 in getToken gives 2017, not 2001.
                if (msg.contains("验签失败") || msg.contains("应用无效")) {
                    errCode = 2017;
                } else if (msg.contains("免费登陆失败,无法自动获取登陆凭据")) {
                    errCode = 6006;
                } else {
                    errCode = listener.getFailCode();
                }
            } else {
                errCode = listener.getFailCode();
            }

            // The raw JSON is passed as the second argument, and resultCode and traceId are passed
            // through whichever code was chosen.
            callback.onAuthResult(channelType, result, errCode, null, resultCode, msg, accessCode, number, traceId, null);
            listener.onComplete();
        } catch (JSONException e) {
            // Unparseable input reports the listener's failure code with resultCode -1 and the
            // exception message; onComplete is not called on this path.
            listener.onError(e);
            int errCode = listener.getFailCode();
            callback.onAuthResult(channelType, result, errCode, "", -1, e.getMessage(), "", "", "", null);
        }
    }

    @Override
    public void setAppInfo(String appId, String appKey, int accessType, Bundle param) {
        // appKey is kept as the secret that initSdk requires. Changes made after the first full
        // initSdk do not reach the helper's stored id and secret.
        this.appId = appId;
        this.appSecret = appKey;
        this.accessType = accessType;
    }

    @Override
    public String getName() {
        return channelType;
    }

    @Override
    public void updateAppInfo(String appId, String appKey, int accessType, Bundle param) {
        this.appId = appId;
        this.appSecret = appKey;
        this.accessType = accessType;
    }

    @Override
    public void login(AuthCallback callback) {
        Logger.debug(TAG, "login appId: " + appId);
        initSdk();
        // Same helper call as preGetPhoneInfo, so login fetches a fresh result instead of reusing
        // an earlier one.
        helper.c(accessType, new ResultListener() {
            @Override
            public void onResult(String result) {
                dispatchResult(CuAuth.this, result, callback, new ParseListener() {
                    @Override
                    public int getSuccessCode() {
                        return 6000;
                    }

                    @Override
                    public int getFailCode() {
                        return 6001;
                    }

                    @Override
                    public void onResult(String result) {
                        Logger.debug(TAG, "cu login getLoginToken result: " + result);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Exception e) {
                        Logger.warn(TAG, "cu loginAuth login e: " + e.getMessage());
                    }
                });
            }
        });
    }

}
