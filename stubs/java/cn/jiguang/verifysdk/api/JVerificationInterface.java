/*
 * Stand-in for the JVerification SDK's JVerificationInterface (carrier one-click login): there
 * is no SIM card or carrier network here. init succeeds (code 8000, as the callers expect).
 * Whether one-click login is available is the setting (system property) jverification.available,
 * default false; the SIM's number is jverification.number (default 13800000001). When available,
 * loginAuth acts as if the user confirmed the number on the auth page: it reports the page opened
 * (event 2), then hands back code 6000 with a loginToken, the Base64 of the number, which the
 * app's cloud (the stand-in server's user/verificationLogin) turns back into the number. When not,
 * it answers with a failure (6001), so the callers fall back to their own login page. No auth page
 * is drawn; results come on the main thread.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class JVerificationInterface {

    /** loginAuth's success code: content is the login token. */
    public static final int CODE_LOGIN_SUCCESS = 6000;

    /** loginAuth's failure code: no login token could be fetched. */
    public static final int CODE_LOGIN_FAILED = 6001;

    private static volatile boolean initSuccess;
    private static volatile JVerifyUIConfig uiConfig;

    private JVerificationInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context, RequestCallback<String> callback) {
        initSuccess = true;
        if (callback != null) callback.onResult(8000, "init success");
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static boolean checkVerifyEnable(Context context) {
        return Boolean.getBoolean("jverification.available");
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    public static void loginAuth(Context context, final LoginSettings settings, final VerifyListener listener) {
        if (listener == null) return;
        if (initSuccess && checkVerifyEnable(context)) {
            final String number = System.getProperty("jverification.number", "13800000001");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (settings != null && settings.getAuthPageEventListener() != null)
                        settings.getAuthPageEventListener().onEvent(2, "auth page opened");
                    listener.onResult(CODE_LOGIN_SUCCESS, Base64.encodeToString(number.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "CM");
                }
            });
            return;
        }
        final String message = initSuccess
                ? "one-click login unavailable: no SIM card or carrier network"
                : "one-click login unavailable: SDK not initialised";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(CODE_LOGIN_FAILED, message, null);
            }
        });
    }

    /** No auth page is ever drawn. */
    public static void dismissLoginAuthActivity() {
    }
}
