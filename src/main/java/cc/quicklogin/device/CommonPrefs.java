/*
 * Process-wide preference store named quick_login_common, built on SecurePrefs so every value is
 * saved AES-encrypted under an MD5-hashed key.
 */
package cc.quicklogin.device;

import android.content.Context;

public class CommonPrefs extends SecurePrefs {
    public static CommonPrefs intance;
    public String cachedValue;
    public String deviceId;


    public CommonPrefs(Context context, String prefsName) {
        super(context, prefsName);
    }
    /**
     * /data/data/[package_name]/shared_prefs/quick_login_common.xml
     * 该库的Preference实例 --加密集合
     * 单例模式 双重检测工厂方法
     * @param _context
     */

    public static CommonPrefs getInstance(Context _context) {
        // Double-checked creation: the first caller's context builds the single instance, and
        // later contexts are ignored.
        if (intance == null) {
            synchronized (CommonPrefs.class) {
                if (intance == null) {
                    intance = new CommonPrefs(_context,"quick_login_common");
                }
            }
        }
        return intance;
    }

    public  String getSecurityKey() {
        // Returns the decrypted stored security_key if one was saved, otherwise a value from
        // HashUtils.generateSecurityKey.
        return  getDecrypted("security_key",HashUtils.generateSecurityKey());
    }

    public void setDeviceId(String _deviceId) {
        deviceId = _deviceId;
        // The id is kept in memory and also written encrypted under the bitlib_device_id entry.
        putEncrypted("bitlib_device_id",deviceId);
    }

}
