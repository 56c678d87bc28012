/*
 * Stand-in for the Aliyun IoT SDK's ILogoutCallback, the result of LoginBusiness.logout.
 */
package com.aliyun.iot.aep.sdk.login;

public interface ILogoutCallback {
    void onLogoutSuccess();

    void onLogoutFailed(int code, String message);
}
