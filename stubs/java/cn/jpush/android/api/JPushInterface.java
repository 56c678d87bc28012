/*
 * Stand-in for the JPush SDK's JPushInterface. The push service is the stand-in server: its host
 * is the setting (system property) jpush.server (e.g. http://127.0.0.1:port/); unset, no push
 * arrives. After init, a background thread asks GET <jpush.server>standin/push?alias=<alias> once
 * a second for the pushes queued for the alias set with setAlias (kept in the app's data, as JPush
 * keeps it), posts each as a system notification (its tap reports "opened") and hands it to the
 * app's JPushMessageReceiver as a broadcast (see JPushMessageReceiver). The registration id is a
 * fixed-format id derived from the package name.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {

    private static final String PREFS = "jpush_standin";
    private static final String CHANNEL = "jpush_standin";
    private static volatile Context app;
    private static Thread poller;
    private static final java.util.Set<Integer> posted = new java.util.HashSet<>();

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static synchronized void init(Context context) {
        app = context.getApplicationContext();
        deliver(new Intent(JPushMessageReceiver.ACTION).putExtra(JPushMessageReceiver.TYPE, "register")
                .putExtra("registrationId", getRegistrationID(app)));
        if (poller != null) return;
        poller = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(1000);
                        poll();
                    } catch (Throwable e) {
                        // a failed poll is tried again a second later
                    }
                }
            }
        }, "jpush-stand-in");
        poller.setDaemon(true);
        poller.start();
    }

    /** Stores the alias and reports it to the receiver (onAliasOperatorResult). */
    public static void setAlias(Context context, int sequence, String alias) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
        deliver(new Intent(JPushMessageReceiver.ACTION).putExtra(JPushMessageReceiver.TYPE, "alias")
                .putExtra("alias", alias).putExtra("sequence", sequence));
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

    /** Clears the notifications this push service posted. */
    public static void clearAllNotifications(Context context) {
        if (context == null) return;
        synchronized (posted) {
            for (int id : posted) clearNotificationById(context, id);
            posted.clear();
        }
    }

    private static void poll() throws Exception {
        Context context = app;
        String host = System.getProperty("jpush.server");
        if (context == null || host == null) return;
        String alias = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("alias", null);
        if (alias == null) return;
        HttpURLConnection connection = (HttpURLConnection) new URL(host + "standin/push?alias="
                + URLEncoder.encode(alias, "UTF-8")).openConnection();
        String body;
        try (InputStream in = connection.getInputStream()) {
            body = new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
        JSONArray pushes = new JSONObject(body).optJSONArray("data");
        for (int i = 0; pushes != null && i < pushes.length(); i++) {
            JSONObject push = pushes.getJSONObject(i);
            Intent intent = new Intent(JPushMessageReceiver.ACTION)
                    .putExtra("notificationId", push.getInt("notificationId"))
                    .putExtra("title", push.optString("title"))
                    .putExtra("content", push.optString("content"))
                    .putExtra("extras", push.optString("extras"));
            notify(context, new Intent(intent).putExtra(JPushMessageReceiver.TYPE, "opened"), push);
            deliver(intent.putExtra(JPushMessageReceiver.TYPE, "arrived"));
        }
    }

    private static void notify(Context context, Intent opened, JSONObject push) throws Exception {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "推送", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        int id = push.getInt("notificationId");
        opened.setPackage(context.getPackageName());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(push.optString("title"))
                .setContentText(push.optString("content"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, opened, flags));
        manager.notify(id, builder.build());
        synchronized (posted) {
            posted.add(id);
        }
    }

    /** Hands an event to the app's receiver on the main thread, as JPush's broadcasts arrive. */
    private static void deliver(final Intent intent) {
        final Context context = app;
        if (context == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(intent.setPackage(context.getPackageName()));
            }
        });
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
