/*
 * Adapts the quick-login SDK to AuthProvider as a lazily created singleton. preGetPhoneInfo and
 * login each make sure the SDK is initialised, then start an asynchronous request and turn its
 * result object into one AuthCallback.onResult call. A successful pre-fetch stores the access code
 * and phone number on the instance, but login reports 6000 or 6001 from its own response instead.
 * Because initSdk captures appId only once, setAppInfo must run before the first request.
 */
package cn.jiguang.verifysdk.auth.quicklogin;

import android.content.Context;
import android.os.Bundle;

import cc.quicklogin.device.m;
import cc.quicklogin.sdk.a_2;
import cc.quicklogin.sdk.open.c_2;
import cc.quicklogin.sdk.open.d_2;

import cn.jiguang.verifysdk.auth.AuthCallback;
import cn.jiguang.verifysdk.auth.AuthProvider;
import cn.jiguang.verifysdk.util.Logger;

public class QuickLoginAuthImpl extends AuthProvider {

    /**
     * Makes the SDK init call in initSdk run at most once per instance; nothing resets it.
     */
    private boolean sdkInitialized = false;
    /**
     * Taken from the first getInstance call; later calls return the existing instance and ignore
     * their argument.
     */
    private Context context = null;
    private String phoneNumber;
    private String accessCode;

    private String appId;
    private static volatile AuthProvider instance;
    private static final String authType = OPERATOR_UNICOM_V3;

    private QuickLoginAuthImpl(Context context) {
        this.context = context;
    }

    public static AuthProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (QuickLoginAuthImpl.class) {
                if (instance == null) {
                    instance = new QuickLoginAuthImpl(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void preGetPhoneInfo(final AuthCallback callback) {
        Logger.debug("Cu3AuthImpl", "preGetPhoneInfo :" + appId);
        initSdk();
        a_2.o.f(new d_2() {
            @Override
            public void a(c_2 result) {
                //result为运营商返回的预登陆数据，仅关注code为0（成功）或者其他（失败）
                int resultCode = -1;
                String resultMsg = "";
                String resultCategory = "";
                String accessCode = "";
                String process = "";
                String phoneNum = "";
                // Fields are read in order. If a later read throws after a code of 0 was read, the
                // success branch still runs, and the unread values stay empty.
                try{
                    resultCode = result.a_5;
                    resultMsg = result.b;
                    resultCategory = result.c;
                    accessCode = result.d;
                    process = result.e;
                    phoneNum = result.f;
                    Logger.debug("Cu3AuthImpl", "cu getToken resultCode=" + resultCode + " getMsg=" + resultMsg);
                }catch (Throwable e){
                    Logger.info("Cu3AuthImpl", "preGetPhoneInfo Throwable " + e.getMessage() );
                }
                String number = "";
                // Success reports 7000 and fills number with a log-style text of both values. On
                // failure, number stays empty.
                if (resultCode == 0) {
                    number = "cu getToken code=" + accessCode + " phoneNum=" + phoneNum;
                    Logger.debug("Cu3AuthImpl", "cu getToken phoneNum=" + phoneNum);
                    setAccessCode(QuickLoginAuthImpl.this, accessCode);
                    setPhoneNumber(QuickLoginAuthImpl.this, phoneNum);
                    callback.onResult(QuickLoginAuthImpl.getAuthTypeName(), number, 7000, resultCategory, 0 , resultMsg, accessCode, phoneNum, process, null);
                    return;
                }
                Logger.debug("Cu3AuthImpl", "onGetAccessCodeFail");
                // The status argument is 0 here too, so the SDK's failure code appears only in the
                // debug log.
                callback.onResult(QuickLoginAuthImpl.getAuthTypeName(), number, 7001, resultCategory, 0 , resultMsg, accessCode, phoneNum, process, null);
            }
        }, 5000, null, null, true);
    }


    @Override
    public void login(final AuthCallback callback) {
        Logger.debug("Cu3AuthImpl", "login :" + appId);
        initSdk();
        a_2.o.h(new d_2() {
            @Override
            public void a(c_2 result) {
                // resultCode stays 6001 unless the SDK code is 0. code stays -1 if reading the
                // result throws, and it is passed on as the status.
                int resultCode = 6001;
                int code = -1;
                String msg = null;
                String accessCode = null;
                String phoneNum = null;
                String process = null;
                try{
                    code = result.a_5;
                    if (code == 0) {
                        resultCode = 6000;
                    }
                    msg = result.b;
                    accessCode = result.d;
                    phoneNum = result.f;
                    process = result.e;
                    Logger.debug("Cu3AuthImpl", result.toString());
                }catch (Throwable e){
                    Logger.info("Cu3AuthImpl", "login Throwable " + e.getMessage() );
                }

                callback.onResult(QuickLoginAuthImpl.getAuthTypeName(),  null, resultCode, null, code, msg, accessCode, phoneNum, process, null);
            }
        }, 5000);
    }


    @Override
    public void getToken(final AuthCallback callback) {
        Logger.debug("Cu3AuthImpl", "start cu getToken");

    }

    @Override
    public void setAppInfo(String appId, String appSecret, int timeout, Bundle bundle) {
        // Stored only. It reaches the SDK in initSdk, so a change after the first request has no
        // effect there.
        this.appId = appId;
        Logger.warn("Cu3AuthImpl", "initLogin :" + appId);
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public String getName() {
        return authType;
    }

    @Override
    public void updateAppInfo(String appId, String appSecret, int timeout, Bundle bundle) {
        this.appId = appId;
    }

    /**
     * Called at the start of each request. The init call and the debug switch are applied only the
     * first time, with the appId held at that moment.
     */
    private void initSdk() {
        Logger.debug("Cu3AuthImpl", "init  cu sdk  == init: "+ sdkInitialized);
        if (!sdkInitialized) {
            a_2.a(this.context, this.appId);
            if (Logger.debugEnabled) {
                // carry debug mode over to the quick login SDK
                m.a = true;
            }
            Logger.warn("Cu3AuthImpl", "init  cu sdk  == appId: "+ this.appId);
            this.sdkInitialized = true;
        }
    }

    /**
     * Stores the value on the given instance and returns it unchanged; the pre-fetch callback
     * calls it from inside its anonymous class.
     */
    public static String setPhoneNumber(QuickLoginAuthImpl quickLoginAuthImpl, String phoneNumber) {
        quickLoginAuthImpl.phoneNumber = phoneNumber;
        return phoneNumber;
    }

    public static String setAccessCode(QuickLoginAuthImpl quickLoginAuthImpl, String accessCode) {
        quickLoginAuthImpl.accessCode = accessCode;
        return accessCode;
    }

    public static String getAuthTypeName() {
        return authType;
    }

}
