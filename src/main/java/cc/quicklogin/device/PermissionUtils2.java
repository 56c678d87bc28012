package cc.quicklogin.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

public class PermissionUtils2 {

    /**
     * Check whether the app has the given permission
     * @param context Caller's context
     * @param permission Target permission
     * @return True if granted, false otherwise
     */
    public static boolean hasPermission(Context context, String permission) {
        // Stays -1 if the package lookup fails, which leads to the false branch below.
        int targetSdkVersion = -1;
        try {
            final PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
        } catch (Exception e) {
            TextUtils.isEmpty("WEBDID_DEBUG");
        }
        try {
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                // Apps targeting below API 23 are treated as holding no permission at all.
                return false; //  下面选择了没有申请权限，就开始不做收集
            }
        } catch (Exception e) {
            // If checkSelfPermission is missing or throws, the permission is assumed granted.
            Logger.logInfo("请将支持库版本升级到23及以后");
            return true;
        }
    }

}
