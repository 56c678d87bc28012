/*
 * Checks a permission for the current process in two stages. First comes the pid and uid
 * permission check. Then, if the permission maps to an app op, the op is noted for the package.
 */
package com.ta.sdk.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;

final class PermissionChecker {

    /**
     * Returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), or -2 when the permission is
     * granted but its app op is not allowed.
     */
    public static int checkPermissionOp(Context context, String permission) {
        int uid = android.os.Process.myUid();
        int result = PackageManager.PERMISSION_DENIED;
        int pid = android.os.Process.myPid();
        String packageName = context.getPackageName();
        int permRet = context.checkPermission(permission, pid, uid);
        if (permRet != PackageManager.PERMISSION_DENIED) {
            // A permission with no app op counts as granted on the first check alone.
            String op = AppOpsManager.permissionToOp(permission);
            if (op != null) {
                // Without a package name, the first package sharing this uid is used; if there is
                // none, the result is denied.
                if (packageName == null) {
                    String[] packageNames = context.getPackageManager().getPackagesForUid(uid);
                    if (packageNames == null || packageNames.length <= 0) {
                        return PackageManager.PERMISSION_DENIED;
                    }
                    packageName = packageNames[0];
                }
                // noteProxyOp records the op use as well as checking it. Any mode other than
                // allowed, including ignored or default, counts as refused.
                if (context.getSystemService(AppOpsManager.class).noteProxyOp(op, packageName)
                    != AppOpsManager.MODE_ALLOWED) {
                    // denied by the app op
                    return -2;
                }
            }
            result = PackageManager.PERMISSION_GRANTED;
        }
        return result;
    }

}
