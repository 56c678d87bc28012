/*
 * Stand-in for the JVerification SDK's AuthPageEventListener (events of the one-click login
 * page). The stand-in draws no page; when one-click login is available it sends event 2, the page
 * opened, before the login result.
 */
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
