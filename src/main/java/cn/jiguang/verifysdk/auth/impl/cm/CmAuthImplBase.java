/*
 * Shared machinery for the mobile provider behind CmAuthImpl, with its own static singleton,
 * factory and tag, separate from the version-two base. getInstance builds the instance through the
 * registered Factory2 and attaches an AuthnHelper. setAppInfo or updateAppInfo store appId and
 * appKey, which getToken, login and preGetPhoneInfo pass to the helper. Each reply is mapped to an
 * AuthCallback.onAuthResult call, with statuses in the 2000, 6000 or 7000 ranges depending on the
 * request.
 */
package cn.jiguang.verifysdk.auth.impl.cm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.verifysdk.auth.AuthCallback;
import cn.jiguang.verifysdk.auth.AuthProvider;
import cn.jiguang.verifysdk.util.Logger;
import cn.jiguang.verifysdk.util.StringUtils;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.h.f;
import com.cmic.sso.sdk.h.l;

import java.util.Objects;

import org.json.JSONObject;

import text.TextBuilders;

public abstract class CmAuthImplBase extends AuthProvider {
    /**
     * Consulted only while instance is null; if it was never set, getInstance logs the resulting
     * throw and returns null.
     */
    private static Factory2 factory;

    public static String sdkType;
    /**
     * volatile, so the unlocked first check in getInstance sees the reference written inside the
     * lock.
     */
    public static volatile AuthProvider instance;
    public AuthnHelper authnHelper;
    public static Context appContext;
    public String appId;
    public String appKey;

    static {
        // Copied when the class initializes, so a later change to OPERATOR_MOBILE_ALT does not
        // reach it. The copied text equals OPERATOR_MOBILE.
        sdkType = OPERATOR_MOBILE_ALT;
    }
    @Override
    public Object handleAction(int action, Object data) {
        if (ACTION_SET_LOG_ENABLED == action) {
           // data is cast to Boolean, so any other type throws ClassCastException.
           f.a = (Boolean)data;
        } else if (ACTION_SET_TRACE == action) {
            // Throws NullPointerException when no helper is attached. Exceptions from l.b are
            // added to a_2.I and printed, and the action then falls through to the base.
            Objects.requireNonNull(this.authnHelper);

            try {
                l.b(true);
            } catch (Exception e) {
                com.cmic.sso.sdk.g.a_2.I.add(e);
                e.printStackTrace();
            }
        } else if (ACTION_GET_CONFIG == action) {
            Context context = (Context)data;
            // data must be a Context; its application context is what the helper receives.
            return this.authnHelper.h(context.getApplicationContext());
        }

        return super.handleAction(action, data);
    }

   public static void setFactory(Factory2 factory) {
        CmAuthImplBase.factory = factory;
    }

    public static void dispatchTokenResult(CmAuthImplBase impl, JSONObject j, AuthCallback callback) {
        impl.parseTokenResult(j, callback);
    }

    /**
     * Token reply mapping: status 2000 needs resultCode 103000 and a non-empty token, and anything
     * else is 2001. Example: 103000 with an empty token gives operator CM but status 2001, and
     * 105013 gives operator CU with status 2001.
     */
    private void parseTokenResult(JSONObject j, AuthCallback callback) {
        try {
            String operator = "";
            boolean success = false;
            // A missing resultCode becomes -1. A null j throws here, and the catch reports 2001
            // with a null response.
            int resultCode = j.optInt("resultCode", -1);
            String token = j.optString("token");
            String response = j.toString();
            switch (resultCode) {
                case 103000:
                    operator = AuthProvider.OPERATOR_MOBILE;
                    success = !TextUtils.isEmpty(token);
                    break;
                case 105012:
                    operator = AuthProvider.OPERATOR_TELECOM;
                    break;
                case 105013:
                    operator = AuthProvider.OPERATOR_UNICOM;
                    break;
            }

            String desc = j.optString("resultDesc");
            String traceId = j.optString("traceId");
            String authTypeStr = j.optString("authType");
            Bundle bundle = new Bundle();
            // optString gives an empty string for an absent authType, so the bundle key is always
            // set.
            bundle.putString("cm_authtype", authTypeStr);
            int status = success ? 2000 : 2001;
            callback.onAuthResult(sdkType, response, status, operator, resultCode, desc, token, "", traceId, bundle);
        } catch (Throwable e) {
            Logger.error("CmAuthImplBase", "cmcc getToken e:" + e);
            String desc = e.getMessage();
            String response = j == null ? null : j.toString();
            callback.onAuthResult(sdkType, response, 2001, "", -1, desc, "", "", "", (Bundle)null);
        }

    }

    /**
     * Double-checked lazy creation under the class lock. The helper comes first, so if
     * AuthnHelper.g throws, the factory is never called. Either failure is logged and leaves
     * instance null, so a later call retries. appContext is set only when creation succeeds.
     */
    public static AuthProvider getInstance(Context context) {
        if (instance == null) {
            synchronized(CmAuthImplBase.class) {
                if (instance == null) {
                    try {
                        AuthnHelper authnHelper = AuthnHelper.g(context);
                        CmAuthImplBase impl = factory.create(context);
                        impl.authnHelper = authnHelper;
                        appContext = context.getApplicationContext();
                        instance = impl;
                    } catch (NoClassDefFoundError e) {
                        Logger.warn("CmAuthImplBase", "init Did not find cm sdk " + sdkType);
                    } catch (Throwable e) {
                        Logger.info("CmAuthImplBase", "init cm sdk failed:", e);
                    }
                }
            }
        }

        return instance;
    }

    @Override
    public void getToken(final AuthCallback callback) {
        Logger.verbose("CmAuthImplBase", ((TextBuilders) null).newBuilderWith("getToken appId: ").append(this.appId).toString());

        // The int code argument is ignored; parseTokenResult reads resultCode from the JSON.
        this.authnHelper.k(this.appId, this.appKey, new ResultCallback2() {
            @Override
            public void onResult(boolean isUiSdk, int code, JSONObject j) {
                dispatchTokenResult(CmAuthImplBase.this, j, callback);
            }
        });

    }

    @Override
    public void setAppInfo(String appId, String appKey, int timeout, Bundle bundle) {
        this.appId = appId;
        this.appKey = appKey;
    }

    /**
     * Login reply mapping, for example: 200040 gives operator CM and status 6003; 103119 gives
     * 2017 with an empty operator; 103000 with an empty token gives CM but 6001. Only 103000 with
     * a token reaches 6000.
     */
    public void parseLoginResult(JSONObject j, AuthCallback callback) {
        try {
            Logger.info("CmAuthImplBase", "cm loginAuth=" + j);
            String response = null;
            if (j != null) {
                response = j.toString();
            }

            boolean success = false;
            String operator = "";
            // For a null j this call throws, so the catch reports 6001 with an empty response.
            int resultCode = j.optInt("resultCode", -1);
            String token = j.optString("token");
            switch (resultCode) {
                case 103000:
                    operator = AuthProvider.OPERATOR_MOBILE;
                    success = !TextUtils.isEmpty(token);
                    break;
                case 200020:
                case 200040:
                    operator = AuthProvider.OPERATOR_MOBILE;
            }

            String desc = j.optString("resultDesc");
            // Falls back to the desc field when resultDesc is empty or absent.
            if (StringUtils.isEmpty(desc)) {
                desc = j.optString("desc");
            }

            String authTypeStr = j.optString("authType");
            Bundle resultBundle = new Bundle();
            resultBundle.putString("cm_authtype", authTypeStr);
            int status;
            if (success) {
                status = 6000;
            } else if (resultCode == 200020) {
                status = 6002;
            } else if (resultCode == 200040) {
                status = 6003;
            } else if (resultCode == 103119) {
                status = 2017;
            } else if (resultCode == 103902) {
                status = 6006;
            } else {
                status = 6001;
            }

            callback.onAuthResult(sdkType, response, status, operator, resultCode, desc, token, "", "", resultBundle);
        } catch (Throwable e) {
            Logger.info("CmAuthImplBase", "cmcc loginAuth e:", e);
            String response = "";
            if (j != null) {
                response = j.toString();
            }

            String desc = e.getMessage();
            callback.onAuthResult(sdkType, response, 6001, "", -1, desc, "", "", "", (Bundle)null);
        }

    }

    /**
     * Phone-info reply mapping: 7000 on success, 2017 for 103119, otherwise 7001. A UI-SDK reply
     * needs 103000 plus a true desc flag and passes on no desc or securityphone. Any other reply
     * succeeds on 103000 alone and carries both fields. A null reply reports 7001 with code -1
     * without parsing.
     */
    public void parsePhoneInfoResult(boolean isUiSdk, JSONObject j, AuthCallback callback) {
        try {
            Logger.info("CmAuthImplBase", "CM getPhoneInfo jsonObject: " + j);
            Logger.info("CmAuthImplBase", "CM getPhoneInfo isUiSdk: " + isUiSdk);
            String jsonString = "";
            String desc = "";
            String securityPhone = "";
            int loginStatus = 7001;
            int resultCode = -1;
            boolean success = false;
            if (j != null) {
                jsonString = j.toString();
                if (isUiSdk) {
                    resultCode = j.optInt("resultCode", -1);
                    // desc is read here as a boolean flag rather than as text.
                    success = resultCode == 103000 &&  j.optBoolean("desc");
                } else {
                    resultCode = j.optInt("resultCode", -1);
                    desc = j.optString("desc");
                    securityPhone = j.optString("securityphone");
                    success = resultCode == 103000;
                }

                if (success) {
                    loginStatus = 7000;
                } else if (resultCode == 103119) {
                    loginStatus = 2017;
                } else {
                    loginStatus = 7001;
                    // Failures other than 103119 overwrite the reply's desc with this fixed
                    // message.
                    desc = "getPhoneInfo result failed";
                }
            } else {
                Logger.severe("CmAuthImplBase", "CM getPhoneInfo result error, result is null");
            }

            callback.onAuthResult(sdkType, jsonString, loginStatus, "", resultCode, desc, "", securityPhone, "", (Bundle)null);
        } catch (Throwable e) {
            Logger.info("CmAuthImplBase", ((TextBuilders) null).newBuilderWith("CM getPhoneInfo result error.").append(e.getMessage()).toString(), e);
            String response = "";
            if (j != null) {
                response = j.toString();
            }

            String desc = e.getMessage();
            callback.onAuthResult(sdkType, response, 7001, "", -1, desc, "", "", "", (Bundle)null);
        }

    }

    @Override
    public boolean isSupported(){
        return true;
    }

    @Override
    public String getName() {
        // Static tag shared by all instances of this base.
        return sdkType;
    }


    @Override
    public void updateAppInfo(String appId, String appKey, int timeout, Bundle bundle) {
        this.appId = appId;
        this.appKey = appKey;
    }

    @Override
    public void login(final AuthCallback callback) {
        Logger.verbose("CmAuthImplBase", ((TextBuilders) null).newBuilderWith("login appId: ").append(this.appId).toString());

        // The int code argument is ignored; parseLoginResult works from the JSON alone.
        this.authnHelper.j(this.appId, this.appKey, new ResultCallback2() {
            @Override
            public void onResult(boolean isUiSdk, int code, JSONObject j) {
                parseLoginResult(j, callback);
            }
        });
    }

    public interface Factory2 {
        CmAuthImplBase create(Context context);
    }
}
