/*
 * Adapts a quick-login SDK to the AuthProvider contract as a lazily created singleton. setAppInfo
 * or updateAppInfo stores the appId. preGetPhoneInfo and login both call initSdk first, which
 * hands that appId to the SDK once per instance. Each then starts an SDK request with a timeout
 * argument of 5000 and turns the result object it delivers into a single onAuthResult call.
 * preGetPhoneInfo maps a result code of 0 to 7000 and any other code to 7001, while login maps 0
 * to 6000 and any other code to 6001.
 */
package cn.jiguang.verifysdk.e.a.cmauth;

import android.content.Context;
import android.os.Bundle;

import cc.quicklogin.device.m;
import cc.quicklogin.sdk.a_2;
import cc.quicklogin.sdk.open.c_2;
import cc.quicklogin.sdk.open.d_2;

import cn.jiguang.verifysdk.auth.AuthCallback;
import cn.jiguang.verifysdk.auth.AuthProvider;
import cn.jiguang.verifysdk.util.Logger;

public class CmAuthImpl extends AuthProvider {

    /**
     * Double-checked singleton; volatile so no thread sees a half-built instance. The Context from
     * the first getInstance call is kept, and contexts passed later are ignored.
     */
    private static volatile AuthProvider INSTANCE;
    private Context context;
    /**
     * Set after the first initSdk, so the SDK receives an appId only once per instance; an appId
     * changed later by updateAppInfo is not passed to it again.
     */
    private boolean mSDKIniting = false;
    /**
     * Written only when preGetPhoneInfo gets a result code of 0, together with accessCode.
     */
    private String phoneNumber;
    private String accessCode;
    private String appId;
    private static final String TAG = "Cm3AuthImpl";
    private static final String providerName = AuthProvider.OPERATOR_MOBILE_V3;
    private CmAuthImpl(Context context) {

        this.context = context;
    }

    public static AuthProvider getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (CmAuthImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CmAuthImpl(context);
                }
            }

        }

        return INSTANCE;
    }

    /**
     * Because of the flag, the appId in effect at the first login or preGetPhoneInfo is the one
     * used, so setAppInfo or updateAppInfo must run before either of them.
     */
    private void initSdk(){

        Logger.debug(TAG,"init  cm sdk  == init: "+mSDKIniting);
        if (!mSDKIniting){
            a_2.a(context,appId);
            // mirror the debug log setting into the quick-login SDK
            if (Logger.debugEnabled) {
                m.a = true;
            }
            Logger.info(TAG,"init  cm sdk  == appId: "+appId);
            mSDKIniting=true;
        }
    }
    @Override
    public void setAppInfo(String appId, String appKey, int timeoutMillis, Bundle args) {

        this.appId = appId;
        Logger.info(TAG, "initLogin :" + appId);
    }

    @Override
    public boolean isSupported() {


        return true;
    }

    @Override
    public String getName() {
        return providerName;
    }

    @Override
    public void login(AuthCallback authCallback) {
        Logger.debug(TAG,"login :"+appId);
        initSdk();

        a_2.o.h(
                new d_2() {
                    @Override
                    public void a(c_2 authThemeResult) {
                        // These defaults stand if reading the result throws: code stays -1 and
                        // code2 stays 6001, so the caller still gets a failure report.
                        String accessCode = null;
                        String phoneNumber = null;
                        String timestamp = null;
                        int code = -1;
                        int code2 = 6001;
                        String msg = null;
                        try {
                            code = authThemeResult.a_5;
                            // Example: a code of 0 gives 6000, and any other value, such as 1,
                            // gives 6001. The raw code is still passed alongside the mapped one.
                            if (code == 0) {
                                code2 = 6000;
                            } else {
                                code2 = 6001;
                            }

                            msg = authThemeResult.b;
                            accessCode = authThemeResult.d;
                            phoneNumber = authThemeResult.f;
                            timestamp = authThemeResult.e;
                            Logger.debug(TAG, authThemeResult.toString());
                        }catch (Throwable e){
                            Logger.exception(TAG,"login Throwable "+e.getMessage());
                        }

                        // Outside the try, so the callback fires once for each SDK result even
                        // after an exception, carrying whatever fields were read before it.
                        authCallback.onAuthResult(getProviderName(), null,  code2,null, code, msg, accessCode, phoneNumber, timestamp,null);
                    }
                },
                5000);
    }

    @Override
    public void updateAppInfo(String appId, String appKey, int timeoutMillis, Bundle args) {
        this.appId = appId;
    }

    @Override
    public void getToken(AuthCallback authCallback) {
        Logger.debug(TAG, "start cm getToken");
    }

    @Override
    public void preGetPhoneInfo(final AuthCallback callback) {
        Logger.debug(TAG,"preGetPhoneInfo :"+appId);
        initSdk();
        a_2.o.f(
                new d_2() {
                    @Override
                    public void a(c_2 authThemeResult) {

                        // Empty-string defaults, so if reading the result throws part-way, code
                        // stays -1 and the failure branch runs with the fields already read.
                        int code = -1;
                        int code2;
                        String msg = "";
                        String token = "";
                        String timestamp = "";
                        String phoneNum="";
                        String authCode = "";
                        try {
                            code = authThemeResult.a_5;
                            msg = authThemeResult.b;
                            Logger.debug(TAG, "cm getToken resultCode=" + code + " getMsg=" + msg);
                            token = authThemeResult.c;
                            timestamp = authThemeResult.e;
                            authCode = authThemeResult.d;
                            phoneNum = authThemeResult.f;
                        }catch (Throwable e){
                            Logger.exception(TAG,"preGetPhoneInfo Throwable "+e.getMessage());
                        }

                        // Only code 0 caches the access code and phone number and reports 7000
                        // with a raw code of 0. Any other code reports 7001 with that raw code,
                        // and the token and other fields are forwarded anyway.
                        if (code == 0) {
                            String content = "cm getToken code=" + authCode + " phoneNum=" + phoneNum;
                            Logger.debug(TAG, content);
                            setAccessCode(authCode);
                            setPhoneNumber(phoneNum);
                            code2 = 7000;
                            callback.onAuthResult(getProviderName(), content, code2,token, 0, msg, authCode, phoneNum, timestamp, null);
                        }else {
                            Logger.debug(TAG, "onGetAccessCodeFail");
                            code2 = 7001;
                            callback.onAuthResult(getProviderName(), "", code2,token, code, msg, authCode, phoneNum, timestamp, null);
                        }



                    }
                },
                5000, null, null, true
        );
    }

    /**
     * Static so the anonymous callbacks and other code can get the name without an instance.
     */
    public static String getProviderName() {
        return providerName;
    }

    private  String setAccessCode(String accessCode) {
        this.accessCode = accessCode;
        return accessCode;
    }

    private  String setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return phoneNumber;
    }
}
