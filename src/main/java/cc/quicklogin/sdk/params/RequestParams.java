/*
 * Builds the common request parameters: a fresh random request id and the device id.
 */
package cc.quicklogin.sdk.params;

import android.content.Context;

import cc.quicklogin.device.HashUtils;
import cc.quicklogin.sdk.device.DeviceIdentity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RequestParams {

    public static Map<String, String> buildParams(Context context) {
        // A new map on each call, so callers may add their own entries to it.
        Map<String, String> pubParams = new HashMap<String, String>();
        // reqId is the lowercased MD5 hex of a random UUID string, so each call gets a new id.
        String reqId = HashUtils.md5Hex(UUID.randomUUID().toString()).toLowerCase();
        String deviceId = DeviceIdentity.getDeviceId(context);
        pubParams.put("reqId", reqId);
        pubParams.put("deviceId", deviceId);
        return pubParams;
    }

}
