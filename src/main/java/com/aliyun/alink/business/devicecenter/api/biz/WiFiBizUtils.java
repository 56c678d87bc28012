/*
 * Logs the parameters of a request to join a device's Wi-Fi access point with the password masked,
 * then passes the request unchanged to DeviceApConnector.
 */
package com.aliyun.alink.business.devicecenter.api.biz;

import android.content.Context;

import com.aliyun.alink.business.devicecenter.AlinkLogger;
import com.aliyun.alink.business.devicecenter.DeviceApConnector;

public class WiFiBizUtils {
    private static final String TAG = "WiFiBizUtils";
    /**
     * Takes the target network's SSID, password, BSSID and capability string plus a network id; a
     * null password is logged as null rather than as the mask.
     */
    private static void connectDeviceAp(Context ctx,
                                        String ssid,
                                        String psd,
                                        String bssid,
                                        String capabilities,
                                        int lastNetworkId) {

        // The Wi-Fi password is masked so it never reaches the log
        AlinkLogger.log(TAG, "connectDeviceAp() called with: context = [" + ctx + "], ssid = ["
          + ssid + "], psd = [" + (psd == null ? null : "***") + "], bssid = [" + bssid + "], capabilities = [" + capabilities
          + "], lastNetworkId = [" + lastNetworkId + "]");
        // The real password, not the mask, is passed on here together with every other argument in
        // the same order.
        DeviceApConnector.connectDeviceAp(ctx, ssid, psd, bssid, capabilities, lastNetworkId);
    }



}
