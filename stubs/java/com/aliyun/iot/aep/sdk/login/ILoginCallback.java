/*
 * Stand-in for the Aliyun IoT SDK's ILoginCallback, the result of LoginBusiness.authCodeLogin.
 */
package com.aliyun.iot.aep.sdk.login;

public interface ILoginCallback {
    void onLoginSuccess();

    void onLoginFailed(int code, String message);
}
