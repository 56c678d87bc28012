/*
 * Implements the telecom provider as two flows that share cached state. preGetPhoneInfo copies the
 * credentials from setAppInfo into the telecom SDK's static fields and chooses a request path from
 * the network state. Its ResultListener caches accessCode, gwAuth and operatorType before mapping
 * the reply to 7000, 2017, 6006 or 7001. login then uses that cache once: it clears the fields and
 * reports 6000 with gwAuth in a Bundle, or 6006 when either value is empty. getToken is a separate
 * path through CtTokenManager and uses the credentials from updateAppInfo.
 */
package cn.jiguang.verifysdk.e.a.ctauth;

import android.app.Application;
import android.content.Context;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;
import cn.com.chinatelecom.account.api.TraceLogger;
import cn.com.chinatelecom.account.api.a.d_2;
import cn.com.chinatelecom.account.api.http.c_2;
import cn.com.chinatelecom.account.api.e.e_2;
import cn.com.chinatelecom.account.api.e.f;
import cn.com.chinatelecom.account.api.e.g;
import cn.com.chinatelecom.account.api.e.j;
import cn.jiguang.verifysdk.auth.AuthCallback;
import cn.jiguang.verifysdk.auth.AuthProvider;
import cn.jiguang.verifysdk.auth.provider.operator.ctauth.support.TokenCallback;
import cn.jiguang.verifysdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CtAuthImpl extends AuthProvider {

    /**
     * getToken and the pre-login listener both report these raw codes as 2017, but only after the
     * success test has failed.
     */
    public static final List<Integer> specialErrorCodes = new ArrayList<Integer>() {
        {
            add(-6);
            add(-20005);
            add(-20006);
        }
    };

    public static final  String providerName = AuthProvider.OPERATOR_TELECOM_V2;
    /**
     * Not volatile. It stays null when creating CtAuth or the token manager throws, so getInstance
     * returns null and the next call tries again.
     */
    private static AuthProvider instance;
    public CtTokenManager tokenManager;
    /**
     * Static and shared. It holds the application context from the first successful getInstance.
     */
    public static Context appContext;
    private CtAuth ctAuth;

    /**
     * The pre* values come from setAppInfo and feed preGetPhoneInfo. appId and appSecret come from
     * updateAppInfo and feed getToken.
     */
    private String preAppId;
    private String preAppSecret;
    private String appId;
    private String appSecret;

    public int type;
    public int preType;

    /**
     * Written by the pre-login listener and cleared by login, so one pre-login result backs at
     * most one login.
     */
    private String accessCode;
    private String gwAuth;
    private String operatorType;

    public static AuthProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (CtAuthImpl.class) {
                if (instance == null) {
                    try {
                        final CtAuth ctAuth = CtAuth.a();
                        CtTokenManager ctTokenManager = CtTokenManager.getInstance();
                        CtAuthImpl instanceLoc = new CtAuthImpl();
                        instanceLoc.tokenManager = ctTokenManager;
                        instanceLoc.ctAuth = ctAuth;
                        appContext = context.getApplicationContext();
                        instance = instanceLoc;
                    }catch (NoClassDefFoundError e){
                        Logger.debug("Ct2AuthImpl", "init Did not find ct sdk " + providerName);
                    }catch (Throwable t){
                        Logger.info("Ct2AuthImpl", "init ct sdk failed:", t);
                    }

                }
            }

        }
        return instance;
    }

    @Override
    public String getName() {
        return providerName;
    }


    @Override
    public void getToken(final AuthCallback callback) {

        Logger.debug("Ct2AuthImpl", "getToken appId: "+appId);
        // init runs on every call, so the shared token manager signs with the latest credentials
        // from updateAppInfo.
        tokenManager.init(appContext, appId, appSecret);
        tokenManager.preAuth(new TokenCallback() {
            @Override
            public void onFail(int resultCode, String msg) {
                Logger.debug("Ct2AuthImpl", "onFail code:"+resultCode+",msg:"+msg);
                int code = 2001;
                // Every failure is reported as 2001, with the manager's raw code and message
                // passed through.
                callback.onAuthResult(providerName,"", code, "",resultCode, msg, "","","",null);

            }

            @Override
            public void onSuccess(int resultCode, String token, String msg,String operatorType) {
                Logger.debug("Ct2AuthImpl", "ct getToken code=" + resultCode + " token=" + token+" message="+msg+" operator="+operatorType);
                int code = 2001;
                // Success needs all three: raw code 0, the telecom operator and a non-empty token.
                // Example: code 0 with another operator gives 2001, -20005 gives 2017, and 30901
                // gives 6006.
                boolean verifyEnable = (resultCode == 0 && OPERATOR_TELECOM.equals(operatorType) && !TextUtils.isEmpty(token));
                if(verifyEnable){
                    code= 2000;
                }else if (specialErrorCodes.contains(resultCode)) {
                    code = 2017;
                }else if (resultCode == 30901) {
                    code = 6006;
                }

                callback.onAuthResult(providerName,"", code, operatorType,resultCode, msg, token,"", "", null);

            }
        });

    }

    @Override
    public void setAppInfo(String appId, String appKey, int timeoutMillis, Bundle args) {
        this.preAppId = appId;
        this.preAppSecret = appKey;
        // timeoutMillis is stored unchanged as preType; updateAppInfo does the same with type.
        preType=timeoutMillis;
    }

    @Override
    public void updateAppInfo(String appId, String appKey, int timeoutMillis, Bundle args) {
        this.appId = appId;
        this.appSecret = appKey;
        type=timeoutMillis;
    }

    @Override
    public void login(AuthCallback callback) {
        // The cache is copied and then cleared before it is checked, so a second login without a
        // new pre-login finds it empty and gets 6006.
        String cacheAuthCode = accessCode;
        String token = gwAuth;
        String operator = operatorType;
        accessCode = null;
        gwAuth = null;
        operatorType = null;
        Logger.debug("Ct2AuthImpl", "login appId: "+appId);
        int code;
        Bundle args = null;
        // The values that optString gives for missing keys are empty strings, and
        // TextUtils.isEmpty treats them the same as null here.
        if (TextUtils.isEmpty(cacheAuthCode) || TextUtils.isEmpty(token)) {
            Logger.warn("Ct2AuthImpl", "ct login e . prelogin result invalid . ");
            code = 6006;
        } else {
            args = new Bundle();
            args.putString("ct2_gwAuth",token);
            code = 6000;
        }
        //6000成功
        callback.onAuthResult(providerName, "", code, operator,0, "", cacheAuthCode, "", "", args);

    }

    @Override
    public void preGetPhoneInfo(final AuthCallback callback) {

        Logger.debug("Ct2AuthImpl", "preGetPhoneInfo appId: "+preAppId);

        // The credentials are snapshotted here. The null checks below throw
        // IllegalArgumentException to the caller before the callback is ever invoked.
        Context context = appContext;
        String initAppId = preAppId;
        String initAppSecret = preAppSecret;
        TraceLogger traceLogger = new TraceLogger() {
            public void debug(String tag, String msg) {
                Logger.debug(tag,msg);
            }

            @Override
            public void info(String tag, String msg) {
                Logger.verbose(tag,msg);
            }

            @Override
            public void warn(String tag, String msg, Throwable throwable) {
                Logger.warn(tag,msg+" throwable = "+throwable.getMessage());
            }
        };
        // hand the app credentials and logger to the telecom SDK
        if (context == null) {
            throw new IllegalArgumentException("context must not be null!");
        }
        if (initAppId == null) {
            throw new IllegalArgumentException("appId must not be null!");
        }
        if (initAppSecret == null) {
            throw new IllegalArgumentException("appSecret must not be null!");
        }
        // The static field below then keeps the application context rather than the caller's
        // Activity or other short-lived context.
        if (!(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        // These static fields are what the validity check and the request code below read, so they
        // are assigned before that check.
        CtAuth.d = context;
        c_2.b(context);
        CtAuth.b = initAppId;
        CtAuth.c = initAppSecret;
        CtAuth.e = traceLogger;
        int defaultTimeout = 10000;
        CtSetting setting = new CtSetting(10000, 10000, 20000);
        ResultListener resultListener = new ResultListener() {
            @Override
            public void onResult(String s) {
                // On any reply, the cache is updated only when a data object is present. Otherwise
                // the values from an earlier reply stay, unless login has cleared them.
                try {
                    Logger.debug("Ct2AuthImpl", "onResult:" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    int ctResultCode = jsonObject.optInt("result");
                    String msg = jsonObject.optString("msg");
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    String requestAccessCode = null;
                    String phoneNum = null;
                    String operatorType = null;
                    if (dataObj != null) {
                        requestAccessCode = dataObj.optString("accessCode");
                        setAccessCode(requestAccessCode);
                        phoneNum = dataObj.optString("number");
                        operatorType = dataObj.optString("operatorType");
                        setOperatorType(operatorType);
                        String token = dataObj.optString("gwAuth");
                        setGwAuth( token);
                        int expire = dataObj.optInt("expiredTime");
                        Logger.verbose("Ct2AuthImpl", "[parseLoginAccessCodeFromCt] ct prelogin expire time = " + expire);
                    }
                    int code;
                    // Example: result 0 with the telecom operator and a non-empty accessCode gives
                    // 7000, and 30901 gives 6006. Result 0 with no data object gives 7001, because
                    // operatorType stays null.
                    if ((ctResultCode == 0 && OPERATOR_TELECOM.equals(operatorType) && !(TextUtils.isEmpty(requestAccessCode)))){
                        code = 7000;
                    }else if (specialErrorCodes.contains(ctResultCode)) {
                        code = 2017;
                    }else if (ctResultCode == 30901) {
                        code = 6006;
                    } else {
                        code = 7001;
                    }
                    Bundle args = new Bundle();
                    // Read back from the field, so without a data object this is the value left by
                    // an earlier reply.
                    args.putString("ct2_gwAuth", getGwAuth());
                    callback.onAuthResult(providerName,s,code,  operatorType,ctResultCode, msg,requestAccessCode, phoneNum, null, args);
                } catch (Throwable tr) {
                    Logger.warn("Ct2AuthImpl", "ct prelogin e: " + tr);
                    String errorMsg = tr.getMessage();
                    callback.onAuthResult(providerName,s,7001, "",-1, errorMsg, "", "", "", null);
                }
            }
        };
        // pre-login request through the telecom SDK
        CtAuth.b("CtAuth", "called requestPreLogin()");
        JSONObject errorResult;
        // Missing context or credentials gives 80103 and an unavailable network gives 80003.
        // Otherwise one of two request branches starts and returns, or 80004 results if neither
        // condition holds. Every error result reaches the same resultListener through the final
        // call.
        if (CtAuth.d != null && !TextUtils.isEmpty(CtAuth.b) && !TextUtils.isEmpty(CtAuth.c)) {
            NetworkInfo networkInfo = g.a(CtAuth.d);
            if (networkInfo == null || !networkInfo.isAvailable()) {
                errorResult = j.a(80003, d_2.a(j.d));
            } else {
                // Checked before g.c. Its record for requestId is filled before the request
                // starts, and the return skips the error call at the end.
                if (g.b(CtAuth.d)) {
                    cn.com.chinatelecom.account.api.c.a_2 session = new cn.com.chinatelecom.account.api.c.a_2(CtAuth.d,
                            CtAuth.b, CtAuth.c);
                    String requestAddress = d_2.a(cn.com.chinatelecom.account.api.e.b.a);
                    int configuredTimeout = setting.a;
                    // Falls back to defaultTimeout (10000) when the value read from setting is
                    // zero or negative.
                    int timeout = configuredTimeout > 0 ? configuredTimeout : defaultTimeout;
                    String requestId = cn.com.chinatelecom.account.api.e.d_2.a();
                    String networkInfoText = cn.com.chinatelecom.account.api.e.d_2.b(session.a_5);
                    String sessionTag = cn.com.chinatelecom.account.api.e.a_2.c(3);
                    e_2 record = f.a(requestId);
                    record.c = networkInfoText;
                    record.k = sessionTag;
                    record.d = g.d(session.a_5);
                    record.c(g.e(session.a_5));
                    session.c(requestAddress, setting, null, resultListener, timeout, requestId, sessionTag, 3);
                    return;
                }
                if (g.c(CtAuth.d)) {
                    new cn.com.chinatelecom.account.api.c.a_2(CtAuth.d, CtAuth.b, CtAuth.c)
                            .d(d_2.a(cn.com.chinatelecom.account.api.e.b.a), setting, 3, resultListener);
                    return;
                }
                errorResult = j.a(80004, d_2.a(j.e));
            }
        } else {
            errorResult = j.a(80103, d_2.a(j.j));
        }
        CtAuth.c(null, errorResult, resultListener);
    }

    private String getGwAuth() {

        return gwAuth;
    }

    private  String setAccessCode(String accessCode) {
        this.accessCode = accessCode;
        return accessCode;
    }

    private  String setOperatorType(String operatorType) {
        this.operatorType = operatorType;
        return operatorType;
    }

    private  String setGwAuth(String gwAuth) {
        this.gwAuth = gwAuth;
        return gwAuth;
    }
}
