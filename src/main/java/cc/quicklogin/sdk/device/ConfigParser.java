/*
 * Turns JSON strings into the SDK's model objects and applies an encrypted remote configuration to
 * persistent storage. The three parse methods share one pattern. Empty input or malformed JSON
 * yields null, and each missing key becomes an empty string or a given default through optString.
 * applyRemoteConfig decrypts its payload with AES-ECB and writes the values into the ConfigStore
 * singleton and the given CommonPrefs. It sets the flags that ConfigStore later reads in
 * isConfigInitialized and isConfigExpired.
 */
package cc.quicklogin.sdk.device;

import android.content.Context;
import android.text.TextUtils;

import cc.quicklogin.device.AesUtils;
import cc.quicklogin.device.CommonPrefs;
import cc.quicklogin.device.HashUtils;
import cc.quicklogin.sdk.model.ConfigInfo;
import cc.quicklogin.sdk.model.ProtocolConfig;
import cc.quicklogin.sdk.model.SimpleInfo;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser {
    /**
     * JSON keys land in differently named fields, for example "callback" fills appId, "privateKey"
     * fills nonce and "publicKey" fills timestamp. Match by key when changing either side. A parse
     * failure is printed and turns into null.
     */
    public static ProtocolConfig parseAppConfig(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            ProtocolConfig protocolConfig = new ProtocolConfig();
            protocolConfig.encryptedKey = jSONObject.optString("appId");
            protocolConfig.encryptedSecret = jSONObject.optString("appKey");
            protocolConfig.scene = jSONObject.optString("businessType");
            protocolConfig.protocolVersion = jSONObject.optString("clientType");
            protocolConfig.sdkVersion = jSONObject.optString("version");
            protocolConfig.format = jSONObject.optString("format");
            protocolConfig.appId = jSONObject.optString("callback");
            protocolConfig.nonce = jSONObject.optString("privateKey");
            protocolConfig.timestamp = jSONObject.optString("publicKey");
            return protocolConfig;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Throws JSONException before anything is written if the decrypted text is not a JSON object.
     * With a null commonPrefs, config_version is already saved before the NullPointerException
     * stops the rest.
     */
    public static void applyRemoteConfig(Context context, String encryptedData, CommonPrefs commonPrefs) throws JSONException {
        String plainText = AesUtils.decryptAesEcb(encryptedData, HashUtils.generateSecurityKey());
        TextUtils.isEmpty("WEBDID_DEBUG");
        JSONObject configJson = new JSONObject(plainText);
        ConfigStore configStore = ConfigStore.getInstance(context);
        // A missing "configVersion" falls back to 2. It is stored under the md5Hex of the key
        // name, like the other plain preference keys in this class.
        int configVersion = configJson.optInt("configVersion", 2);
        Objects.requireNonNull(configStore);
        configStore.editor.putInt(HashUtils.md5Hex("config_version"), configVersion);
        configStore.editor.apply();
        String authToken = configJson.optString("auth", "");
        Objects.requireNonNull(commonPrefs);
        // An empty or absent "auth" leaves the previously saved token in place instead of clearing
        // it.
        if (!TextUtils.isEmpty(authToken)) {
            commonPrefs.putEncrypted("auth", authToken);
        }
        String uaidSwitchStatus = configJson.optString("status", "2");
        // "uas" (default "1") is both cached in the uaidSwitch field and persisted encrypted.
        // "onType" (default "2") is only persisted. Both are written whatever "status" holds.
        configStore.putEncrypted("uaid_switch", configStore.uaidSwitch = configJson.optString("uas", "1"));
        configStore.putEncrypted("on_type", configJson.optString("onType", "2"));
        // Operator entries, the expiry and the init flag are only touched when "status" is "2",
        // and a missing "status" counts as "2". Any other status leaves all previous operator
        // entries and the init flag as they were.
        if ("2".equals(uaidSwitchStatus)) {
            String operatorConfig = configJson.optString("operator", "");
            // This check and each one below skip empty values, so a key absent from this payload
            // keeps whatever an earlier payload stored. Each accepted value goes to both the
            // in-memory field and the encrypted preference.
            if (!TextUtils.isEmpty(operatorConfig)) {
                configStore.operatorInfo = operatorConfig;
                configStore.putEncrypted("operator_info", operatorConfig);
            }
            String cmConfig = configJson.optString("cm", "");
            if (!TextUtils.isEmpty(cmConfig)) {
                configStore.cmInfo = cmConfig;
                configStore.putEncrypted("cm_info", cmConfig);
            }
            String cuConfig = configJson.optString("cu", "");
            if (!TextUtils.isEmpty(cuConfig)) {
                configStore.cuInfo = cuConfig;
                configStore.putEncrypted("cu_info", cuConfig);
            }
            String ctConfig = configJson.optString("ct", "");
            if (!TextUtils.isEmpty(ctConfig)) {
                configStore.ctInfo = ctConfig;
                configStore.putEncrypted("ct_info", ctConfig);
            }
            String cm1Config = configJson.optString("cm1", "");
            if (!TextUtils.isEmpty(cm1Config)) {
                configStore.cm1Info = cm1Config;
                configStore.putEncrypted("cm1_info", cm1Config);
            }
            String cm2Config = configJson.optString("cm2", "");
            if (!TextUtils.isEmpty(cm2Config)) {
                configStore.cm2Info = cm2Config;
                configStore.putEncrypted("cm2_info", cm2Config);
            }
            String ct1Config = configJson.optString("ct1", "");
            if (!TextUtils.isEmpty(ct1Config)) {
                configStore.ct1Info = ct1Config;
                configStore.putEncrypted("ct1_info", ct1Config);
            }
            String ct2Config = configJson.optString("ct2", "");
            if (!TextUtils.isEmpty(ct2Config)) {
                configStore.ct2Info = ct2Config;
                configStore.putEncrypted("ct2_info", ct2Config);
            }
            String ct3Config = configJson.optString("ct3", "");
            if (!TextUtils.isEmpty(ct3Config)) {
                configStore.ct3Info = ct3Config;
                configStore.putEncrypted("ct3_info", ct3Config);
            }
            String sConfigConfig = configJson.optString("sconfig", "");
            if (!TextUtils.isEmpty(sConfigConfig)) {
                configStore.sconfigInfo = sConfigConfig;
                // The preference key is spelled "sconfig_Info" with a capital I, and readers must
                // use exactly that spelling.
                configStore.putEncrypted("sconfig_Info", sConfigConfig);
            }
            // The expiry is in minutes and defaults to 10. isConfigExpired converts it with
            // TimeUnit.MINUTES, so 10 means a 600000 ms window.
            int expValue = configJson.optInt("exp", 10);
            configStore.editor.putInt(HashUtils.md5Hex("config_info_exp"), expValue);
            configStore.editor.apply();
            // Marks the configuration as loaded for isConfigInitialized. It is only reached on the
            // status "2" path.
            configStore.editor.putBoolean(HashUtils.md5Hex("config_info_init"), true);
            configStore.editor.apply();
        }
    }

    /**
     * Uses the same pattern as parseAppConfig. "pname", "pmd5", "aname" and "aversion" fill
     * packageName, signature, deviceId and sdkVersion.
     */
    public static ConfigInfo parseAppInfo(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            ConfigInfo configInfo = new ConfigInfo();
            configInfo.appId = jSONObject.optString("appId");
            configInfo.appKey = jSONObject.optString("appKey");
            configInfo.packageName = jSONObject.optString("pname");
            configInfo.signature = jSONObject.optString("pmd5");
            configInfo.deviceId = jSONObject.optString("aname");
            configInfo.sdkVersion = jSONObject.optString("aversion");
            return configInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Missing keys do not give empty strings here: "cm" defaults to "2" and "ct" to "3". An input
     * of "{}" therefore gives key "2" and value "3".
     */
    public static SimpleInfo parseOperatorConfig(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            SimpleInfo operatorConfigData = new SimpleInfo();
            operatorConfigData.key = jSONObject.optString("cm", "2");
            operatorConfigData.value = jSONObject.optString("ct", "3");
            return operatorConfigData;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
