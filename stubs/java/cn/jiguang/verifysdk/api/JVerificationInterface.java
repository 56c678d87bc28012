/*
 * Stand-in for the JVerification SDK's JVerificationInterface (carrier one-click login): there
 * is no SIM card or carrier network here. init succeeds (code 8000, as the callers expect),
 * checkVerifyEnable is false, and loginAuth answers every request with a failure (6001) on the
 * main thread, so the callers fall back to their own login page. No login page is shown.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {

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

    /** No carrier network to verify the number over. */
    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    public static void loginAuth(Context context, LoginSettings settings, final VerifyListener listener) {
        if (listener == null) return;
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

    /** No login page is ever open. */
    public static void dismissLoginAuthActivity() {
    }
}
