/*
 * Stand-in for the JVerification SDK's AuthPageEventListener (events of the one-click login
 * page). This stand-in never opens that page, so no event is sent.
 */
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
