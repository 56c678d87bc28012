/*
 * Stand-in for the JPush SDK's JPushMessage (the result of an alias/tag operation), with the
 * field the app reads; the JPush stand-in reports setAlias with one.
 */
package cn.jpush.android.api;

public class JPushMessage {
    public String alias;
    public int sequence;
    public int errorCode;

    @Override
    public String toString() {
        return "JPushMessage{alias=" + alias + ", sequence=" + sequence + ", errorCode=" + errorCode + "}";
    }
}
