/*
 * Stand-in for the JVerification SDK's RequestCallback, the result callback of init:
 * code 8000 means success.
 */
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T msg);
}
