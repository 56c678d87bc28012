/*
 * Supplies per-operator protocol parameters: each getter returns its field when that is non-empty,
 * and otherwise a default chosen by the operator index 0 to 3. getSecret and getKey never store
 * their defaults; each call picks a built-in string and decrypts it through AesUtils.decryptAesEcb
 * with a key from HashUtils.generateSecurityKey. The other getters write the default into the
 * field, so later calls return it directly even if a different operator is passed.
 */
package cc.quicklogin.sdk.model;

import android.text.TextUtils;

import cc.quicklogin.device.AesUtils;
import cc.quicklogin.device.HashUtils;

public class ProtocolConfig {

    /**
     * A non-empty value here overrides the built-in secret for every operator.
     */
    public String encryptedSecret;
    /**
     * A non-empty value here overrides the built-in key for every operator.
     */
    public String encryptedKey;
    public String scene;
    public String timestamp;
    public String nonce;
    public String protocolVersion;
    public String sdkVersion;
    public String format;

    public String appId;

    /**
     * Operators 0 and 2 share one encrypted string, as do 1 and 3; any other operator gets the
     * default branch.
     */
    public String getSecret(int operator) {
        if (TextUtils.isEmpty(encryptedSecret)) {
            String encryptedStr;
            switch (operator) {
                case 0:
                    encryptedStr = "F50EF0702B2E0EE9C1B006CF2F14D3F44B202D3F29A48A5B1155A4BDD1DB49E28D588923C2CE1E58D4971571B68B8990";
                    break;
                case 1:
                    encryptedStr = "100146F46A6B9BB212BBF9A94FE121EA08D10535C05D164E106AA7AB0AC6198E8D588923C2CE1E58D4971571B68B8990";
                    break;
                case 2:
                    encryptedStr = "F50EF0702B2E0EE9C1B006CF2F14D3F44B202D3F29A48A5B1155A4BDD1DB49E28D588923C2CE1E58D4971571B68B8990";
                    break;
                case 3:
                    encryptedStr = "100146F46A6B9BB212BBF9A94FE121EA08D10535C05D164E106AA7AB0AC6198E8D588923C2CE1E58D4971571B68B8990";
                    break;
                default:
                    encryptedStr = "DJCDBCC4EA9F50EF0702B2E0EE9C1B006CF2F14D3F44B202D3F29A48A5B1155A4BDD1DB49E28D588923C2CE1E58D4971571B68B89909E8E85B2C06CD";
                    break;
            }
            String key = HashUtils.generateSecurityKey();
            // The decrypted value is not saved in encryptedSecret, so the field stays empty and
            // the next call decrypts again.
            return AesUtils.decryptAesEcb(encryptedStr, key);
        }
        return encryptedSecret;
    }

    /**
     * Unlike getSecret, each operator 0 to 3 has its own encrypted string, and any other operator
     * gets the default one.
     */
    public String getKey(int operator) {
        if (TextUtils.isEmpty(encryptedKey)) {
            String encryptedStr;
            switch (operator) {
                case 0:
                    encryptedStr = "2818E6AEFA3AE39978A001C35C8A39B1";
                    break;
                case 1:
                    encryptedStr = "84A9D35D4DAC18966FB25A69A34A4684";
                    break;
                case 2:
                    encryptedStr = "FB4C5CADBCC4EA998EDA53D2111B64BC89039414A00F4D4D0045EBE375267ABA";
                    break;
                case 3:
                    encryptedStr = "FB4C5CADBCC4EA998EDA53D2111B64BCF6C466DDE96B20A99FF9E8E85B2C06CD";
                    break;
                default:
                    encryptedStr = "DJCDBCC4EA92818E6AEFA3AE39978A001C35C8A39B196B20A99FF9E8E85B2C06CD";
                    break;
            }
            String key = HashUtils.generateSecurityKey();
            // As in getSecret, the result is not saved, so encryptedKey stays empty and each call
            // decrypts again.
            return AesUtils.decryptAesEcb(encryptedStr, key);
        }
        return encryptedKey;
    }

    /**
     * For example, getScene(2) on a fresh object stores and returns "1"; a later getScene(0) then
     * also returns "1", because the field is no longer empty.
     */
    public String getScene(int operator) {
        if (TextUtils.isEmpty(scene)) {
            switch (operator) {
                case 0:
                case 1:
                    scene = "3";
                    break;
                case 2:
                case 3:
                    scene = "1";
                    break;
            }
            // For an operator outside 0 to 3 no case matches, so the field's current null or empty
            // value is returned and nothing is stored.
            return scene;
        }
        return scene;
    }

    /**
     * Same store-on-first-use rule as getScene; an operator outside 0 to 3 stores nothing and gets
     * back the null or empty field.
     */
    public String getProtocolVersion(int operator) {
        if (TextUtils.isEmpty(protocolVersion)) {
            switch (operator) {
                case 1:
                    protocolVersion = "20200";
                    break;
                case 3:
                    protocolVersion = "30100";
                    break;
                case 2:
                    protocolVersion = "3";
                    break;
                case 0:
                    protocolVersion = "1.0";
                    break;
            }
            return protocolVersion;
        }
        return protocolVersion;
    }

    /**
     * Stored after the first call like the other defaulting getters, so the first operator passed
     * decides the value for the life of the object.
     */
    public String getSdkVersion(int operator) {
        if (TextUtils.isEmpty(sdkVersion)) {
            switch (operator) {
                case 1:
                    sdkVersion = "1.5";
                    break;
                case 3:
                    sdkVersion = "v4.0";
                    break;
                case 2:
                    sdkVersion = "2.0";
                    break;
                case 0:
                    sdkVersion = "1.0";
                    break;
            }
            return sdkVersion;
        }
        return sdkVersion;
    }

    /**
     * Operator 0's default format is "1.0", the same string as its protocol and SDK version
     * defaults, while operators 1 to 3 get "json" or "jsonp".
     */
    public String getFormat(int operator) {
        if (TextUtils.isEmpty(format)) {
            switch (operator) {
                case 1:
                    format = "json";
                    break;
                case 3:
                case 2:
                    format = "jsonp";
                    break;
                case 0:
                    format = "1.0";
                    break;
            }
            return format;
        }
        return format;
    }
}
