/*
 * Base class that stores string values in SharedPreferences in encrypted form. Each name is hashed
 * with MD5 to form the stored key, and each value is AES/ECB encrypted and saved as uppercase hex.
 * Reads use HashUtils.generateSecurityKey again, which returns the same key every time, so values
 * written by putEncrypted decrypt later.
 */
package cc.quicklogin.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密保存到 SharedPreferences 的 Preferences 基类
 * 属于加密集合
 */
public abstract class SecurePrefs  {
    /**
     * A single editor is created in the constructor and reused by every putEncrypted call.
     */
    public SharedPreferences.Editor editor;
    public SharedPreferences preferences;
    public SecurePrefs(Context _context, String prefsName) {
        // MODE_MULTI_PROCESS asks the platform to reload the file when it was changed by another
        // process.
        preferences = _context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS);
        editor = preferences.edit();
    }

    /**
     * 将值以AES/ECB加密成十六进制字符串，以字段名md5的hex为键保存在SharedPreferences中
     */
    public void putEncrypted(String name, String value) {
        // Only the MD5 hex of the name is stored as the key, so entries can be found only by
        // hashing the same name again.
        String md5key = HashUtils.md5Hex(name);
        String securityKey = HashUtils.generateSecurityKey();
        String encrypted;
        try {
            byte[] data = value.getBytes("UTF-8");
            SecretKeySpec keySpec = new SecretKeySpec(securityKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(1, keySpec);
            // Output is uppercase hex, which decryptAesEcb reads back through HexUtils.hexToBytes.
            encrypted = HexUtils.bytesToHex(cipher.doFinal(data));
        } catch (Exception e) {
            TextUtils.isEmpty("WEBDID_DEBUG");
            // On failure an empty string is stored, which getDecrypted later treats as missing and
            // answers with its default.
            encrypted = "";
        }
        editor.putString(md5key, encrypted);
        editor.apply();
    }
    /**
     * 读取缓存并解密，无缓存时返回默认值
     */
    public String getDecrypted(String name, String defValue) {
        String md5key = HashUtils.md5Hex(name);
        String encValue = preferences.getString(md5key, "");
        // A stored value that fails to decrypt returns "" from AesUtils, not defValue.
        return TextUtils.isEmpty(encValue)
                ? defValue
                : AesUtils.decryptAesEcb(encValue, HashUtils.generateSecurityKey());
    }
    /**
     * Same lookup as getDecrypted with "" as the default.
     */
    public String getDecryptedOrEmpty(String name) {
        String md5key = HashUtils.md5Hex(name);
        String encValue = preferences.getString(md5key, "");
        return TextUtils.isEmpty(encValue)
                ? ""
                : AesUtils.decryptAesEcb(encValue, HashUtils.generateSecurityKey());
    }

}
