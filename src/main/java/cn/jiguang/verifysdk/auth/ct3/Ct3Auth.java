/*
 * Telecom provider that prefetches an access code and phone number, keeps them on a lazily created
 * singleton, and hands them back on login. preGetPhoneInfo registers a listener with the carrier
 * library and starts the request with the stored appId, so setAppInfo or updateAppInfo should run
 * first. The listener's success path fills the fields that login later reads. getToken only logs,
 * and login does not reset the stored values.
 */
package cn.jiguang.verifysdk.auth.ct3;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.verifysdk.auth.AuthCallback;
import cn.jiguang.verifysdk.auth.AuthProvider;
import cn.jiguang.verifysdk.util.Logger;

import com.ct.auth.CtAuth;
import com.ct.auth.GetAccessCodeListener;
import com.ct.auth.b.c_2;

import java.util.Objects;

public class Ct3Auth extends AuthProvider {
    private static final String TAG = "Ct3AuthImpl";
    private static volatile AuthProvider instance;
    private static final String channelType = OPERATOR_TELECOM_V3;
    private Context context;
    private String appId;
    private String phoneNum;
    private String accessCode;

    private Ct3Auth(Context context) {
        this.context = context;
    }

    public static AuthProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (Ct3Auth.class) {
                if (instance == null) {
                    // A null result from CtAuth.a() makes getInstance return null without caching
                    // anything, so a later call runs the check again.
                    if (CtAuth.a() == null) return null;
                    instance = new Ct3Auth(context);
                }
            }
        }
        return instance;
    }

    /**
     * Static setters let the anonymous listener write the private fields; each stores its argument
     * and returns it.
     */
    public static String setAccessCode(Ct3Auth ct3Auth, String accessCode) {
        ct3Auth.accessCode = accessCode;
        return accessCode;
    }

    public static String setPhoneNum(Ct3Auth ct3Auth, String phoneNum) {
        ct3Auth.phoneNum = phoneNum;
        return phoneNum;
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
        CtAuth auth = CtAuth.a();
        GetAccessCodeListener listener = new GetAccessCodeListener() {
            @Override
            public void onGetAccessCodeFail() {
                Logger.debug(TAG,"onGetAccessCodeFail");
                callback.onAuthResult(getType(),"",7001,"",0,"","","","",null);
            }

            @Override
            public void onGetAccessCodeSucc(String accessCode, String phoneNum) {
                Logger.debug(TAG,"ct getToken code="+accessCode+ " phoneNum="+phoneNum);
                setAccessCode(Ct3Auth.this, accessCode);
                setPhoneNum(Ct3Auth.this, phoneNum);
                callback.onAuthResult(getType(),"",7000,"",0,"",accessCode,phoneNum,"",null);
            }
        };
        boolean debugMode = Logger.isDebug;
        Objects.requireNonNull(auth);
        // The listener and the debug flag are assigned before c(appId) is invoked. Results reach
        // callback only through this listener: 7000 with the code and number on success, 7001 with
        // empty values on failure.
        com.ct.auth.b.b.a(context).e = listener;
        c_2.a = debugMode;
        com.ct.auth.b.b.a(context).c(appId);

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

        Logger.debug(TAG, "login :" + appId);
        int code = 6006;
        // Failure needs both values empty, so accessCode "abc" with a null phoneNum still takes
        // the 6000 branch. Nothing is reset here, so a second login reports the same values again.
        if (TextUtils.isEmpty(accessCode) && TextUtils.isEmpty(phoneNum)) {
            Logger.warn(TAG, "ct login exception result invalid");
            callback.onAuthResult(getType(), "", code, "", 0, "", accessCode, "", "", null);
        } else {
            code = 6000;
            callback.onAuthResult(getType(), "", code, "", 0, "", accessCode, phoneNum, "", null);
        }

    }
}
