/*
 * Stand-in for the Aliyun IoT SDK's LoginBusiness (sign-in to the Aliyun IoT account service
 * with an auth code issued by the app's own backend): there is no Aliyun account service here,
 * so the session is local. authCodeLogin takes any non-empty auth code as the session and
 * fails on an empty one; logout clears the session. Callbacks are posted to the main thread,
 * as the SDK's are.
 */
package com.aliyun.iot.aep.sdk.login;

import android.os.Handler;
import android.os.Looper;

public class LoginBusiness {

    /** Failure code for a missing auth code. */
    public static final int CODE_NO_AUTH_CODE = 400;

    private static volatile String session;

    private LoginBusiness() {
    }

    public static void authCodeLogin(final String authCode, final ILoginCallback callback) {
        final boolean ok = authCode != null && !authCode.isEmpty();
        if (ok) session = authCode;
        if (callback == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onLoginSuccess();
                } else {
                    callback.onLoginFailed(CODE_NO_AUTH_CODE, "authCode is empty");
                }
            }
        });
    }

    public static void logout(final ILogoutCallback callback) {
        session = null;
        if (callback == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onLogoutSuccess();
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
