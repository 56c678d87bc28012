/*
 * Process-wide preference store for the SDK's remote configuration, in the "quick_login_sdk" file
 * through SecurePrefs. Plain values sit under md5Hex-hashed keys via editor and preferences. Text
 * values go through putEncrypted and getDecryptedOrEmpty. The public fields act as an in-memory
 * cache that ConfigParser.applyRemoteConfig fills. A null cache field makes the readers fall back
 * to the stored preference.
 */
package cc.quicklogin.sdk.device;

import android.content.Context;
import android.text.TextUtils;

import cc.quicklogin.device.HashUtils;
import cc.quicklogin.device.SecurePrefs;

import java.util.concurrent.TimeUnit;

public class ConfigStore extends SecurePrefs {
    public static volatile ConfigStore instance;
    /**
     * Null means "not known in memory". isConfigExpired then reads the stored timestamp,
     * defaulting to 0.
     */
    public Long lastUpdateTime;
    public String uaidSwitch;
    public Boolean forceUpdate;
    public String operatorInfo;
    public String cmInfo;
    public String cuInfo;
    public String ctInfo;
    public String cm1Info;
    public String cm2Info;
    public String sconfigInfo;
    public String ct1Info;
    public String ct2Info;
    public String ct3Info;

    /**
     * Updates the cached flag and the stored one together, so the value survives a restart and
     * isConfigExpired sees it at once.
     */
    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        this.editor.putBoolean(HashUtils.md5Hex("force_update_config_info"), forceUpdate);
        this.editor.apply();
    }

    /**
     * Expired when now is past the last update plus the expiry window, or when a forced update is
     * set. Example: last update 1000000 ms with the default 10 minutes gives 1600000 ms, so now =
     * 1600001 is expired. With no stored timestamp the base is 0, so any real clock time counts as
     * expired.
     */
    public boolean isConfigExpired() {
        Long lastUpdateTime = this.lastUpdateTime;
        long lastUpdateMillis = lastUpdateTime != null ? lastUpdateTime : this.preferences.getLong(HashUtils.md5Hex("config_info_last_update_time"), 0L);
        TimeUnit timeUnit = TimeUnit.MINUTES;
        long thresholdMillis = timeUnit.toMillis(this.preferences.getInt(HashUtils.md5Hex("config_info_exp"), 10));
        long currentTimeMillis = System.currentTimeMillis();
        Boolean forceUpdate = this.forceUpdate;
        boolean userForceUpdate = forceUpdate != null ? forceUpdate : this.preferences.getBoolean(HashUtils.md5Hex("force_update_config_info"), false);
        return currentTimeMillis > lastUpdateMillis + thresholdMillis || userForceUpdate;
    }

    public boolean isConfigInitialized() {
        return this.preferences.getBoolean(HashUtils.md5Hex("config_info_init"), false);
    }

    public ConfigStore(Context context) {
        super(context, "quick_login_sdk");
    }

    /**
     * Double-checked locking on the volatile field creates at most one store per process. The
     * first caller's context is the one passed to SecurePrefs.
     */
    public static ConfigStore getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * Prefers the decrypted stored value and falls back to the in-memory field when storage gives
     * an empty string. getCt2Info follows the same rule.
     */
    public String getCm1Info() {
        String decrypted = this.getDecryptedOrEmpty("cm1_info");
        return TextUtils.isEmpty(decrypted) ? cm1Info : decrypted;
    }

    public String getCt2Info() {
        String decrypted = this.getDecryptedOrEmpty("ct2_info");
        return TextUtils.isEmpty(decrypted) ? ct2Info : decrypted;
    }

    public String getCmPhoneId() {
        return getDecryptedOrEmpty("cm_phone_id");
    }
}
