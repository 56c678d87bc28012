/*
 * Stand-in for the JPush SDK's JPushMessageReceiver: a BroadcastReceiver whose callbacks the
 * app overrides. The JPush stand-in (JPushInterface) sends it ACTION broadcasts whose TYPE extra
 * says which callback to call: "register", "alias", "arrived" or "opened" (a notification, with
 * the extras notificationId, title, content and extras, the JSON string of its extras).
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.api.CustomMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "cn.jpush.android.intent.RECEIVER_MESSAGE";
    public static final String TYPE = "jpush.type";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(TYPE);
        if ("register".equals(type)) {
            onRegister(context, intent.getStringExtra("registrationId"));
        } else if ("alias".equals(type)) {
            JPushMessage message = new JPushMessage();
            message.alias = intent.getStringExtra("alias");
            message.sequence = intent.getIntExtra("sequence", 0);
            onAliasOperatorResult(context, message);
        } else if ("arrived".equals(type) || "opened".equals(type)) {
            NotificationMessage message = new NotificationMessage();
            message.notificationId = intent.getIntExtra("notificationId", 0);
            message.notificationContent = intent.getStringExtra("content");
            message.notificationExtras = intent.getStringExtra("extras");
            if ("arrived".equals(type)) onNotifyMessageArrived(context, message);
            else onNotifyMessageOpened(context, message);
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
