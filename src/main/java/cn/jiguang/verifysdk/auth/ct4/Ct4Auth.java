/*
 * Telecom provider built on a second carrier library. preGetPhoneInfo initialises that library
 * once and asks it for a token result. When the result code is 0, it stores the access code, phone
 * number and two pending values on the singleton. login consumes those stored values once and
 * reports 6000 or 6006, while getToken only logs. setAppInfo or updateAppInfo must supply appId
 * before the first prefetch, because initialisation reads it only at that point.
 */
package cn.jiguang.verifysdk.auth.ct4;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.verifysdk.auth.AuthCallback;
import cn.jiguang.verifysdk.auth.AuthProvider;
import cn.jiguang.verifysdk.util.Logger;

import cc.quicklogin.device.m;
import cc.quicklogin.sdk.a_2;
import cc.quicklogin.sdk.open.c_2;
import cc.quicklogin.sdk.open.d_2;

import java.util.Objects;

public class Ct4Auth extends AuthProvider {
    private static final String TAG = "Ct4AuthImpl";
    private static volatile AuthProvider instance;
    private static final String channelType = OPERATOR_TELECOM_V4;
    /**
     * Set after the first initSdk run; later appId changes do not run library setup again.
     */
    private boolean initialized = false;
    private Context context;
    private String appId;
    private String phoneNum;
    private String accessCode;
    private String pendingCode;
    private String pendingInfo;

    /**
     * Runs a_2.a once per instance with whatever appId is stored at the first prefetch. The debug
     * switch is copied only at that same moment.
     */
    private void initSdk() {
        Logger.debug(TAG, "init  ct sdk  == init: " + initialized);
        if (!initialized) {
            a_2.a(context, appId);
            if (Logger.isDebug) {
                Objects.requireNonNull(a_2.o);
                m.a = true;
            }
            Logger.info(TAG, "init  ct sdk  == appId: "  + appId);
            initialized = true;
        }
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    private Ct4Auth(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates one instance under a class lock; the context from the first call is kept and
     * later contexts are ignored.
     */
    public static AuthProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (Ct4Auth.class) {
                if (instance == null) {
                    instance = new Ct4Auth(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void setAppInfo(String appId, String appKey, int accessType, Bundle param) {
        this.appId = appId;
        Logger.info(TAG, "initLogin :" + appId);
    }

    @Override
    public String getName() {
        return channelType;
    }

    public static String getType() {
        return channelType;
    }


    @Override
    public void preGetPhoneInfo(final AuthCallback callback) {
        Logger.debug(TAG, "preGetPhoneInfo :" + appId);
        initSdk();
        a_2.o.h(new d_2() {
                    @Override
                    public void a(c_2 tokenRet) {
                        // These defaults stay in place if reading tokenRet throws. For example, a
                        // null tokenRet leaves code at -1, so the failure branch reports 7001 with
                        // empty strings.
                        int code = -1;
                        String accessCode = "";
                        String phoneNum = "";
                        String pendingCode = "";
                        String pendingInfo = "";
                        String getMsg = "";
                        try {
                            code = tokenRet.a_5;
                            getMsg = tokenRet.b;
                            Logger.debug(TAG,"ct getToken resultCode="+code + " getMsg="+getMsg);
                            pendingCode = tokenRet.c;
                            pendingInfo = tokenRet.e;
                            accessCode = tokenRet.d;
                            phoneNum = tokenRet.f;

                        }catch (Throwable t) {
                            Logger.error(TAG, "preGetPhoneInfo Throwable " + t.getMessage());
                        }
                        // Only a result code of 0 updates the stored fields. A failure leaves
                        // values from an earlier successful prefetch in place for login.
                        if (code == 0) {
                            String desc = "cm getToken code="+accessCode+ " phoneNum="+phoneNum;
                            Logger.debug(TAG,desc);
                            setPendingCode(Ct4Auth.this, pendingCode);
                            setAccessCode(Ct4Auth.this, accessCode);
                            setPhoneNum(Ct4Auth.this, phoneNum);
                            setPendingInfo(Ct4Auth.this, pendingInfo);
                            callback.onAuthResult(getType(),desc,7000,pendingCode,0,getMsg,accessCode,phoneNum,pendingInfo,null);
                        } else {
                            Logger.debug(TAG,"onGetAccessCodeFail");
                            callback.onAuthResult(getType(),"",7001,pendingCode,0,getMsg,accessCode,phoneNum,pendingInfo,null);

                        }
                    }

                }
                , 5000);

    }

    /**
     * Static setters used from the anonymous callback; each stores its argument on the instance
     * and returns it.
     */
    public static String setPendingInfo(Ct4Auth ct4Auth, String pendingInfo) {
        ct4Auth.pendingInfo = pendingInfo;
        return pendingInfo;
    }

    public static String setPendingCode(Ct4Auth ct4Auth, String pendingCode) {
        ct4Auth.pendingCode = pendingCode;
        return pendingCode;
    }

    public static String setPhoneNum(Ct4Auth ct4Auth, String phoneNum) {
        ct4Auth.phoneNum = phoneNum;
        return phoneNum;
    }


    public static String setAccessCode(Ct4Auth ct4Auth, String accessCode) {
        ct4Auth.accessCode = accessCode;
        return accessCode;
    }


    @Override
    public void getToken(AuthCallback callback) {
        Logger.debug(TAG, "start ct getToken");
    }

    @Override
    public void updateAppInfo(String appId, String appKey, int accessType, Bundle param) {
        this.appId = appId;
    }

    @Override
    public void login(AuthCallback callback) {
        String accessCode = this.accessCode;
        String phoneNum = this.phoneNum;
        String pendingCode = this.pendingCode;
        String pendingInfo = this.pendingInfo;

        // 一次性使用，读取后清空
        this.accessCode = null;
        this.phoneNum = null;
        this.pendingCode = null;
        this.pendingInfo = null;
        Logger.debug(TAG, "login appId: " + appId);

        int code = 6000;
        String desc = "ct4 login sussess";
        // Both accessCode and phoneNum must be non-empty. The fields were cleared above, so a
        // second login without a new prefetch reports 6006 with a null accessCode.
        if (!TextUtils.isEmpty(accessCode) && !TextUtils.isEmpty(phoneNum)) {
            callback.onAuthResult(getType(), "", code, pendingCode, 0, desc, accessCode, phoneNum, pendingInfo, null);
        } else {
            code = 6006;
            desc = "ct4 login fail";
            Logger.warn(TAG, "ct login e . prelogin result invalid . ");
            // The failure report still carries accessCode and pendingCode, but blanks phoneNum and
            // pendingInfo.
            callback.onAuthResult(getType(), "", code, pendingCode, 0, desc, accessCode, "", "", null);

        }

    }
}
