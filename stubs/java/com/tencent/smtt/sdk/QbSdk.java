// Stand-in for Tencent X5 (com.tencent.tbs:tbssdk): delegates to the platform android.webkit classes;
// there is no X5 engine and nothing is downloaded from Tencent's servers.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

/**
 * Environment set-up of the X5 SDK. There is no X5 core to fetch or load: initialisation only
 * reports, on the main thread, that the core step is done and that web views use the system
 * WebView (onViewInitFinished(false)).
 */
public class QbSdk {
    private static volatile boolean initX5Environment;

    private QbSdk() {
    }

    public interface PreInitCallback {
        void onCoreInitFinished();

        /** isX5 is true when the X5 core is in use; here it is always false (system WebView). */
        void onViewInitFinished(boolean isX5);
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        initX5Environment = true;
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }

    /** True once initX5Environment has been called. */
    public static boolean getIsInitX5Environment() {
        return initX5Environment;
    }

    /**
     * Clears the web storage (DOM storage, databases) of the platform WebView, and its cookies too
     * when isClearCookie is set. The HTTP cache of a view is cleared with WebView.clearCache.
     */
    public static void clearAllWebViewCache(Context context, boolean isClearCookie) {
        WebStorage.getInstance().deleteAllData();
        if (isClearCookie) {
            CookieManager.getInstance().removeAllCookies(null);
        }
    }
}
