/*
 * Reports whether READ_PHONE_STATE is usable, choosing the kind of check from the app's target
 * SDK.
 */
package com.ta.sdk.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PhoneStatePermission {
    public static boolean hasPhoneStatePermission(Context context) {

        boolean permissionGranted = false;

        try {
            // Stays 0 if the package lookup fails, which sends the check down the app-op path.
            int target = 0;
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                target = info.applicationInfo.targetSdkVersion;
            } catch (Exception e) {
            }

            // Targets of M or later rely on the runtime permission alone. Older targets also need
            // the app op allowed, because PermissionChecker returns -2 when it is refused.
            if (target >= android.os.Build.VERSION_CODES.M) {
                permissionGranted = context
                        .checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED;
            } else {
                permissionGranted =
                        PermissionChecker.checkPermissionOp(context,
                                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            }
        } catch (Throwable e) {
        }
        // Any throwable raised above leaves this false.
        return permissionGranted;
    }
}
