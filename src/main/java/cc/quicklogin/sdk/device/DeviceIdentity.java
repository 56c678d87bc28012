/*
 * Produces a device identifier that survives as long as possible, then spreads it across several
 * stores. getDeviceId checks CommonPrefs memory and encrypted preferences first, then a hidden
 * file on external storage, then a system setting. Only if all are empty does it derive a new ID
 * from the OAID, the Widevine unique ID, the Android ID, or a random UUID, in that order.
 * saveDeviceId writes a new ID back to all three stores, and getIdFile decides whether the file
 * step is possible at all.
 */
package cc.quicklogin.sdk.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaDrm;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import cc.quicklogin.device.CommonPrefs;
import cc.quicklogin.device.DeviceInfo2;
import cc.quicklogin.device.HashUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Objects;
import java.util.UUID;

public class DeviceIdentity {
    public static String getDeviceId(Context context) {
        String deviceId;
        CommonPrefs commonPrefs = CommonPrefs.getInstance(context);
        CommonPrefs commonPrefs2 = CommonPrefs.getInstance(context);
        String cached = TextUtils.isEmpty(commonPrefs2.deviceId)
                ? commonPrefs2.getDecryptedOrEmpty("bitlib_device_id")
                : commonPrefs2.deviceId;
        // An ID found in the file wins over the system setting. Either one is copied into
        // CommonPrefs through setDeviceId, but not written back to the other store.
        if (TextUtils.isEmpty(cached)) {
            String fileId = null;
            if (context != null) {
                File idFile = getIdFile(context);
                if (idFile != null) {
                    try (BufferedReader reader = new BufferedReader(new FileReader(idFile))) {
                        fileId = reader.readLine();
                    } catch (Throwable th) {
                        // ignore
                    }
                }
            }
            if (TextUtils.isEmpty(fileId)) {
                String sysId = null;
                if (context != null) {
                    try {
                        sysId = Settings.System.getString(context.getContentResolver(), "blid");
                    } catch (Throwable th) {
                        // ignore
                    }
                }
                if (!TextUtils.isEmpty(sysId)) {
                    commonPrefs2.setDeviceId(sysId);
                }
                cached = sysId;
            } else {
                commonPrefs2.setDeviceId(fileId);
                cached = fileId;
            }
        }
        // From here a new ID is derived. The md5 hex gets a trailing digit naming its source: 2
        // for OAID, 5 for Widevine, 3 for Android ID and 4 for a random UUID. The source can be
        // told from the last character.
        if (!TextUtils.isEmpty(cached)) {
            deviceId = cached;
        } else {
            Objects.requireNonNull(DeviceInfo2.getInstance(context));
            TextUtils.isEmpty("");
            // Prefers the in-memory cachedValue and falls back to the encrypted "miit_oaid"
            // preference.
            String oaid = commonPrefs.cachedValue != null ? commonPrefs.cachedValue : commonPrefs.getDecryptedOrEmpty("miit_oaid");
            if (!TextUtils.isEmpty(oaid)) {
                deviceId = HashUtils.md5Hex(oaid) + "2";
            } else {
                Objects.requireNonNull(DeviceInfo2.getInstance(context));
                String widevineId = null;
                try {
                    // Widevine DRM scheme
                    UUID uuid = new UUID(-1301668207276963122L, -6645017420763422227L);
                    MediaDrm mediaDrm = new MediaDrm(uuid);
                    byte[] widevineIdBytes;
                    try {
                        widevineIdBytes = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
                    } finally {
                        // Released in finally, so the MediaDrm session is freed even when the
                        // property read throws.
                        mediaDrm.release();
                    }
                    if (widevineIdBytes != null) {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < widevineIdBytes.length; i++) {
                            // Each byte becomes two lowercase hex characters, with negative bytes
                            // formatted unsigned, so a 32-byte ID gives 64 characters before
                            // hashing.
                            builder.append(String.format("%02x", widevineIdBytes[i]));
                        }
                        widevineId = builder.toString();
                    }
                } catch (Exception | Error throwable) {
                }
                if (TextUtils.isEmpty(widevineId)) {
                    String androidId = DeviceInfo2.getInstance(context).getAndroidId();
                    if (!TextUtils.isEmpty(androidId)) {
                        deviceId = HashUtils.md5Hex(androidId) + "3";
                    } else {
                        Objects.requireNonNull(DeviceInfo2.getInstance(context));
                        String randomId = UUID.randomUUID().toString();
                        deviceId = HashUtils.md5Hex(randomId) + "4";
                    }
                } else {
                    deviceId = HashUtils.md5Hex(widevineId) + "5";
                }
            }
            // Only newly derived IDs are saved here. The random-UUID case would otherwise give a
            // different ID on every call.
            saveDeviceId(context, deviceId);
        }
        return deviceId;
    }

    /**
     * Writes to preferences always, and to the file and the system setting only when possible.
     * File or settings failures are swallowed, so the preference copy may be the only one that
     * persists.
     */
    public static void saveDeviceId(Context context, String str) {
        CommonPrefs commonPrefs = CommonPrefs.getInstance(context);
        commonPrefs.deviceId = str;
        commonPrefs.putEncrypted("bitlib_device_id", str);
        if (context != null) {
            File f = getIdFile(context);
            if (f != null) {
                try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(f))) {
                    if (!f.exists()) {
                        f.createNewFile();
                    }
                    bufferedWriter.write(str);
                    bufferedWriter.flush();
                } catch (Throwable th) {
                }
            }
        }
        // Settings.System writes need the user-granted write-settings permission, so canWrite is
        // checked first.
        if (context != null && Settings.System.canWrite(context)) {
            try {
                Settings.System.putString(context.getContentResolver(), "blid", str);
            } catch (Throwable th2) {
            }
        }
    }

    /**
     * Returns a path only below API 30, with WRITE_EXTERNAL_STORAGE granted and external storage
     * in the "mounted" state. Otherwise it returns null and both the read and write file steps are
     * skipped.
     */
    public static File getIdFile(Context context) {
        File idFile = null;
        boolean canCreateFile = (Build.VERSION.SDK_INT < 30 && context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED);
        if (canCreateFile && "mounted".equals(Environment.getExternalStorageState())) {
            idFile = new File(Environment.getExternalStorageDirectory(), "Android/.bl_id");
        }
        return idFile;
    }

}
