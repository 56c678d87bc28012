/*
 * AES helpers that turn UTF-8 text into ciphertext and back, in ECB or CBC mode with PKCS5
 * padding. Ciphertext is carried as Base64 (without line breaks) or as hex through HexUtils. The
 * key bytes come straight from the key string. The three decrypt-side methods and the ECB
 * encryptor catch every exception and return an empty string, so callers cannot tell a failure
 * from empty plaintext; only encryptAesCbc throws.
 */
package cc.quicklogin.device;

import android.text.TextUtils;
import android.util.Base64;

import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 *    AES 加解密工具类，提供 AES-CBC 和 AES-ECB 模式的加解密功能
 */
public class AesUtils {
    /**
     * 默认的16字节IV，由16个字符'0'组成，常量
     */
    public static final byte[] DEFAULT_IV = "0000000000000000".getBytes();
    /**
     * 16个零字节，常量
     */
    public static final byte[] ZERO_BYTES = new byte[16];
    /**
     * 随机数生成器
     */
    public static final Random RANDOM = new Random();

    /**
     * ECB解密，密文为十六进制字符串
     */
    public static String decryptAesEcb(String hex, String securityKey) {
        try {
            // The hex text is parsed by HexUtils.hexToBytes, which accepts upper or lower case, so
            // output from bytesToHex reads back.
            byte[] converted = HexUtils.hexToBytes(hex);
            // The key string's bytes in the platform default charset become the raw AES key, so
            // they must be 16, 24 or 32 bytes long or init throws and the method returns "".
            SecretKeySpec keySpec = new SecretKeySpec(securityKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

            cipher.init(2, keySpec); // 2 表示解密模式
            byte[] bytes = cipher.doFinal(converted);
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            TextUtils.isEmpty("WEBDID_DEBUG");
            return "";
        }
    }

    /**
     * AES/ECB加密，结果为Base64字符串
     */
    public static String encryptAesEcbBase64(String dataStr, String securityKey) {
        try {
            byte[] data = dataStr.getBytes("UTF-8");
            SecretKeySpec keySpec = new SecretKeySpec(securityKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

            // Mode 1 is Cipher.ENCRYPT_MODE; with ECB no IV is passed.
            cipher.init(1, keySpec);
            // Flag 2 is Base64.NO_WRAP, so the result is a single line with no newlines.
            return Base64.encodeToString(cipher.doFinal(data), 2);
        } catch (Exception e) {
            TextUtils.isEmpty("WEBDID_DEBUG");
            return "";
        }
    }

    /**
     * AES解密，密文为Base64或十六进制字符串
     */
    public static String decryptAesCbc(String encData, String securityKey, byte[] iv, boolean isBase64) {
        try {
            // With isBase64 true the input is decoded with NO_WRAP (flag 2); otherwise it is
            // parsed as hex.
            byte[] bytes = isBase64 ? Base64.decode(encData, 2) : HexUtils.hexToBytes(encData);
            SecretKeySpec keySpec = new SecretKeySpec(securityKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            // The iv must be exactly 16 bytes and match the one used to encrypt, or the first
            // block decrypts wrongly or init throws.
            cipher.init(2, keySpec, new IvParameterSpec(iv));
            byte[] result = cipher.doFinal(bytes);
            return new String(result, "UTF-8");
        } catch (Exception e) {
            TextUtils.isEmpty("WEBDID_DEBUG");
            return "";
        }
    }

    /**
     * AES加密，结果为Base64或十六进制字符串
     */
    public static String encryptAesCbc(String dataStr, String securityKey, byte[] iv, boolean isBase64) throws Exception {
        // Unlike the other methods, failures here (bad key or IV length, unsupported encoding) are
        // thrown to the caller.
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

        byte[] data = dataStr.getBytes("UTF-8");
        SecretKeySpec keySpec = new SecretKeySpec(securityKey.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        cipher.init(1, keySpec, ivParameterSpec);
        byte[] bytes = cipher.doFinal(data);
        return isBase64 ? Base64.encodeToString(bytes, 2) : HexUtils.bytesToHex(bytes);
    }
}
