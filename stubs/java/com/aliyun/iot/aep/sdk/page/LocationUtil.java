/*
 * Stand-in for the Aliyun IoT SDK's LocationUtil: asks the system LocationManager whether
 * location is switched on.
 */
package com.aliyun.iot.aep.sdk.page;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

public class LocationUtil {

    private LocationUtil() {
    }

    public static boolean isLocationEnabled(Context context) {
        if (context == null) return false;
        LocationManager manager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return manager.isLocationEnabled();
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
