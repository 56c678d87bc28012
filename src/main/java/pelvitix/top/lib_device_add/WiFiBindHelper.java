/*
 * Logs in with an auth code, then provisions one Wi-Fi device, and reports the result through a
 * BindCallback. startBind keeps the application context and starts the login. Only a successful
 * login leads to startAddDevice. That method registers the product key, waits for the SDK to say
 * the provisioning environment is ready, and then toggles provisioning with the SSID, password and
 * timeout. The provisioning result goes to onSuccess or onFailure, and stopBind then stops adding
 * and logs out.
 */
package pelvitix.top.lib_device_add;

import text.TextBuilders;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import pelvitix.top.lib_device_add.exceptions.BaseException;

import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.add.IAddDeviceListener;
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;

/**
 * @describe WiFi设备绑定过程中对登录、配网流程的封装
 */
public class WiFiBindHelper {
    private static final String TAG = "WiFiBindHelper";
    /**
     * The three-argument constructor uses this 60-second value, and it is later passed to
     * toggleProvision as the provisioning time limit.
     */
    private static final int DEFAULT_TIMEOUT_SECOND = 60;
    private int timeout_second;
    private String authCode;
    private String productKey;
    private BindCallback bindCallback;

    public interface BindCallback {
        void onSuccess(DeviceInfo deviceInfo);

        void onFailure(BaseException e);
    }

    public WiFiBindHelper(String authCode, String productKey,
                          BindCallback callback) {
        this(authCode, productKey, DEFAULT_TIMEOUT_SECOND, callback);
    }

    public WiFiBindHelper(String authCode, String productKey, int timeout_second,
                          BindCallback bindCallback) {
        this.timeout_second = timeout_second;
        this.authCode = authCode;
        this.productKey = productKey;
        this.bindCallback = bindCallback;
    }

    /**
     * startBind sets this before logging in, and startAddDevice reads it, so provisioning must
     * only be reached through startBind.
     */
    private Context context;


    /**
     * 登出
     */
    private void logout() {
        LoginBusiness.logout(new ILogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                Log.d(TAG, "onLogoutSuccess");
            }

            @Override
            public void onLogoutFailed(int i, String s) {
                Log.d(TAG, "onLogoutFailed");
            }
        });
    }

    /**
     * 开始配网
     */
    private void startAddDevice(final String ssid, final String password) {
        //设定配网参数
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.productKey = productKey;

        deviceInfo.linkType = "ForceAliLinkTypeNone";
        //设置配网参数
        AddDeviceBiz.getInstance().setDevice(deviceInfo);
        //开始配网
        AddDeviceBiz.getInstance().startAddDevice(context, new IAddDeviceListener() {
            @Override
            public void onPreCheck(boolean b, DCErrorCode dcErrorCode) {

            }

            @Override
            public void onProvisionPrepare(int i) {
                //配网环境初始化成功，即可开始配网
                AddDeviceBiz.getInstance().toggleProvision(ssid, password, timeout_second);
            }

            @Override
            public void onProvisioning() {

            }

            @Override
            public void onProvisionStatus(ProvisionStatus provisionStatus) {

            }

            @Override
            public void onProvisionedResult(boolean isSuccess, DeviceInfo deviceInfo, DCErrorCode dcErrorCode) {
                //配网成功时返回带deviceId的deviceInfo
                if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.deviceId)) {
                    bindCallback.onSuccess(deviceInfo);
                } else {
                    bindCallback.onFailure(new BaseException(dcErrorCode.code + dcErrorCode.msg));
                }
                // This runs after whichever callback fired, so adding is stopped and the session
                // logged out on both outcomes, after the caller has been notified.
                stopBind();
            }
        });
    }

    private void stopBind() {
        AddDeviceBiz.getInstance().stopAddDevice();
        logout();
    }


    /**
     * 开始设备绑定的完整流程
     */
    public void startBind(Context context, String ssid, String password) {
        // Only the application context is kept, not the context passed in.
        this.context = context.getApplicationContext();
        //登录
        LoginBusiness.authCodeLogin(authCode, new ILoginCallback() {
            @Override
            public void onLoginSuccess() {
                Log.d(TAG, "authCodeLogin onLoginSuccess: ");
                //登录成功，开始配网
                startAddDevice(ssid, password);
            }

            @Override
            public void onLoginFailed(int i, String s) {
                Log.e(TAG, "authCodeLogin onLoginFailed: " + s);
                // The login error code and message go to onFailure. stopBind is not called here
                // because provisioning never began.
                bindCallback.onFailure(new BaseException(i,
                        TextBuilders.concatTwoStrings("authCode登录失败", s)));
            }
        });
    }
}
