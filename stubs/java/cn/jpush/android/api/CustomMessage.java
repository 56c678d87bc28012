/*
 * Stand-in for the JPush SDK's CustomMessage (a pass-through message), with the field the app
 * reads. No push service here delivers one.
 */
package cn.jpush.android.api;

public class CustomMessage {
    public String message;

    @Override
    public String toString() {
        return "CustomMessage{message=" + message + "}";
    }
}
