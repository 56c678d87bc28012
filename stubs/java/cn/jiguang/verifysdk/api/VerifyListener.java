/*
 * Stand-in for the JVerification SDK's VerifyListener, the result of loginAuth: code 6000
 * carries a login token in content, 6002 is a user cancel, anything else a failure.
 */
package cn.jiguang.verifysdk.api;

public abstract class VerifyListener {
    public abstract void onResult(int code, String content, String operator);
}
