/*
 * Stand-in for the JPush SDK's JPushInterface: there is no push service here, so nothing is
 * registered with a server and no message ever arrives. The alias is only stored, the
 * registration id is a fixed-format id derived from the package name, and clearing a
 * notification cancels it through the system NotificationManager.
 */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class JPushInterface {

    private static volatile String alias;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** Stores the alias; no alias result is posted to a receiver. */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    /** A 19-character hex id, the same for every call in one app package. */
    public static String getRegistrationID(Context context) {
        String pkg = context == null ? "" : context.getPackageName();
        return UUID.nameUUIDFromBytes(pkg.getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "").substring(0, 19);
    }

    public static void clearNotificationById(Context context, int notificationId) {
        if (context == null) return;
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.cancel(notificationId);
    }

    /** JPush clears only the notifications it posted itself; this stand-in posts none. */
    public static void clearAllNotifications(Context context) {
    }
}
