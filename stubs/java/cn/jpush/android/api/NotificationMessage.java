/*
 * Stand-in for the JPush SDK's NotificationMessage, with the fields the app reads
 * (notificationExtras is the JSON string of the extras), as the JPush stand-in delivers it.
 */
package cn.jpush.android.api;

public class NotificationMessage {
    public int notificationId;
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{notificationId=" + notificationId
                + ", notificationContent=" + notificationContent
                + ", notificationExtras=" + notificationExtras + "}";
    }
}
