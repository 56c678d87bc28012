/*
 * Writes info and warning messages under the WEBDID tag only when debugEnabled is set.
 */
package cc.quicklogin.device;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志输出
 */
public class Logger {
    /**
     * Off by default, so logInfo and logWarn print nothing until it is set to true.
     */
    public static boolean debugEnabled = false;
    public static void logInfo(String str) {
        TextUtils.isEmpty("WEBDID");
        if (debugEnabled) {
            Log.i("WEBDID", str, null);
        }
    }
    public static void logWarn(String str) {
        TextUtils.isEmpty("WEBDID");
        if (debugEnabled) {
            Log.w("WEBDID", str, null);
        }
    }

}
