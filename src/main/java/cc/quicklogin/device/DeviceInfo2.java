/*
 * Reads device and app facts through Android system services: app version, screen class, Android
 * ID, SIM state, signing-certificate MD5 and the mobile-data switch. One shared instance holds the
 * first context it was given. NetworkUtils2 calls isSimReady and getMobileDataEnabled on that
 * instance. Most getters catch exceptions and return "", false, 0 or null instead of throwing, and
 * the Android ID is cached in a field after its first lookup.
 */
package cc.quicklogin.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.security.MessageDigest;

public class DeviceInfo2 {
    public  final static byte[] encodedNullToken = {51, 61, 61, 62, 110, 63, 60, 110, 60, 50, 56, 111, 63, 62, 51, 105};

    public Context context;
    public static DeviceInfo2 instance;
    public String androidId = "";
    /**
     * The constructor only keeps the context; the PermissionUtils2 checks that follow have no
     * effect on what the getters return.
     */
    public DeviceInfo2(Context _context) {
        context = _context;
        PermissionUtils2.hasPermission(_context,Manifest.permission.READ_PHONE_STATE);
        PermissionUtils2.hasPermission(_context,Manifest.permission.READ_EXTERNAL_STORAGE);
        PermissionUtils2.hasPermission(_context,Manifest.permission.ACCESS_NETWORK_STATE);
        PermissionUtils2.hasPermission(_context,Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static DeviceInfo2 getInstance(Context _context) {
        if (instance == null) {
            synchronized (DeviceInfo2.class) {
                if (instance == null) {
                    instance = new DeviceInfo2(_context);
                }
            }
        }
        return instance;
    }

    public String getAppVersionName() {
        PackageManager pm = context.getPackageManager();
        String result="";
        try {
            // An empty string is returned when the package is not found or has no versionName.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                result = packageInfo.versionName != null ? packageInfo.versionName : "" ;

            }
        } catch (PackageManager.NameNotFoundException e) {
            TextUtils.isEmpty("WEBDID_DEBUG");
            result="";
        }
        return result;
    }

    /**
     * Classifies by diagonal size: 2 for 7 inches or more, 1 below that, 0 when no WindowManager
     * is available.
     */
    public int getScreenType() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            // 屏幕宽度（英寸）
            double widthInches = dm.widthPixels / dm.xdpi;
            // 屏幕高度（英寸）
            double heightInches = dm.heightPixels / dm.ydpi;
            // For example, 1080x2340 px at 400 dpi gives 2.70 x 5.85 inches, a diagonal of about
            // 6.44, so the result is 1.
            double screenInches = Math.sqrt(Math.pow(heightInches, 2) + Math.pow(widthInches, 2));
            if (screenInches >= 7.0) {//平板
                return 2;
            } else {//手机
                return 1;
            }
        }
        return 0;
    }

    /**
     * Unlike getMetrics, getRealMetrics includes system-bar areas; the method returns null when
     * the window service is missing.
     */
    public final DisplayMetrics getRealDisplayMetrics(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (manager != null) {
            Display display = manager.getDefaultDisplay();
            display.getRealMetrics(metrics);
            return metrics;
        }
        return null;
    }

    @SuppressLint("HardwareIds")
    public String getAndroidId() {
        try {
            // "--" is a sentinel meaning an earlier lookup failed, so later calls return ""
            // without asking Settings again.
            if ("--".equals(androidId)) {//这个设备的值就是无法获取
                return "";
            }
            if (TextUtils.isEmpty(androidId)) {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // A null result or a value equal to the decoded token is treated as unusable and
                // cached as the sentinel.
                if (androidId == null || StringDecoder.decode(encodedNullToken).equals(androidId)) {
                    androidId = "--";
                }
            }
            if ("--".equals(androidId)) {//这个设备的值就是无法获取
                return "";
            }
            return androidId;
        } catch (Exception e) {
            return "";
        }
    }
    public boolean isSimReady() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Only SIM_STATE_READY counts; absent, locked or unknown SIM states all give false.
            boolean isSimReady = telephonyManager != null
                    && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
            Logger.logInfo("Sim卡是否准备就绪? " + isSimReady);
            return isSimReady;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the lowercase 32-character hex MD5 of the first signing certificate, or "" when no
     * signature is found or any step throws.
     */
    public String getAppSignatureMd5() {
        String md5 = "";
        try {
            Signature[] signatures = null;
            // From Android P, signatures come from SigningInfo's current APK signers; older
            // versions use the GET_SIGNATURES field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                SigningInfo signingInfo = packageInfo.signingInfo;
                signatures = signingInfo.getApkContentsSigners();
            }else  {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                signatures = packageInfo.signatures;
            }
            if (signatures != null && signatures.length > 0) {
                Signature signature = signatures[0];
                MessageDigest mDigest = MessageDigest.getInstance("MD5");
                mDigest.update(signature.toByteArray());

                byte[] digest = mDigest.digest();
                int l = digest.length;
                StringBuilder sb = new StringBuilder(l + l);
                for (byte b : digest) {
                    // The mask turns a signed byte into 0–255, and the leading "0" keeps two
                    // digits per byte, e.g. 0x0A becomes "0a".
                    int v = b & 0xFF;
                    if (v < 0x10) {
                        sb.append("0");
                    }
                    sb.append(Long.toString(v, 16));
                }

                md5 = sb.toString();
            }
        } catch (Exception e) {
            TextUtils.isEmpty("WEBDID_DEBUG");
        }
        return md5;
    }

    /**
     * 获取手机数据使能情况
     *
     * @return 移动数据开启/关闭状态 false,true；获取失败时为 null
     * getMobileDataEnabledMthodName "getDataEnabled" 反射的方法名
     */
    public Boolean getMobileDataEnabled() {
        // The result has three states: true or false when the hidden getDataEnabled call succeeds,
        // null when there is no TelephonyManager or the reflection fails.
        Boolean result = null;
        try {
            String getMobileDataEnabledMthodName = "getDataEnabled";
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) return null;

            try {
                // The method is looked up on the runtime class of the TelephonyManager, which may
                // be a subclass on some devices.
                Class cmClass = Class.forName(telephonyManager.getClass().getName());
                Method method =
                        cmClass.getDeclaredMethod(getMobileDataEnabledMthodName);
                method.setAccessible(true);
                Object r = method.invoke(telephonyManager);
                result = (Boolean) r;
            }catch (Exception e){
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
        return result;
    }
}
