/*
 * Reports whether the device has any usable network and whether it is on mobile data. Both checks
 * require the ACCESS_NETWORK_STATE permission through PermissionUtils2, then inspect the
 * transports of the active network. The cellular check also asks DeviceInfo2 about SIM state and
 * the data switch. Both methods return false instead of throwing.
 */
package cc.quicklogin.device;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public class NetworkUtils2 {

    /**
     * 判断当前是否有网络连接
     * @param context 上下文
     * @return true表示已连接，false表示未连接
     */
    public static boolean isNetworkConnected(Context context) {
        // Without the permission the answer is false even when a network exists.
        if (!PermissionUtils2.hasPermission(context,Manifest.permission.ACCESS_NETWORK_STATE)) {
            return  false;
        }
        try {
            ConnectivityManager connectivityManager =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                Network network = connectivityManager.getActiveNetwork();
                if (network != null) {
                    NetworkCapabilities cap = connectivityManager.getNetworkCapabilities(network);
                    if (cap != null) {
                        // Wi-Fi, cellular, Ethernet or VPN transport counts as connected; any
                        // other transport or a missing network falls through to false.
                        if (cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                          || cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                          || cap.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                          || cap.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 判断是否有移动数据连接
     * @param context 上下文
     * @return true表示已连接移动数据，false表示未连接
     */
    public static boolean isCellularDataConnected(Context context) {
        if (!PermissionUtils2.hasPermission(context,Manifest.permission.ACCESS_NETWORK_STATE)) {
            return  false;
        }
        // The cheaper SIM and data-switch checks run first; if either fails, ConnectivityManager
        // is never queried.
        if (!DeviceInfo2.getInstance(context).isSimReady()) {
            return false;
        }
        Boolean isOpenMobileData = DeviceInfo2.getInstance(context).getMobileDataEnabled();
        // A null result, meaning the data switch could not be read, is treated the same as data
        // being off.
        if (isOpenMobileData == null || !isOpenMobileData) {
            return false;
        }

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                Network network = connectivityManager.getActiveNetwork();
                if (network != null) {
                    NetworkCapabilities cap = connectivityManager.getNetworkCapabilities(network);
                    if (cap != null) {
                        // This is true only when the active network itself is cellular, so with
                        // Wi-Fi active it returns false even if mobile data is on.
                        return cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

}
