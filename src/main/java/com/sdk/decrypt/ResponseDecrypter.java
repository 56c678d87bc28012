package com.sdk.decrypt;

import com.sdk.config.SdkConfig;
import com.sdk.core.BuildFlags;
import com.sdk.crypto.RandomUtil;
import com.sdk.rsa.RsaUtil;
import com.sdk.util.AppState;
import com.sdk.util.Log2;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 解析返回数据
 *
 */
public class ResponseDecrypter {

    static final private TreeMap<String, Object> params = new TreeMap<>();
    public static final String TAG = "a";
    public static Boolean DEBUG_FLAG = BuildFlags.DEBUG;

    /**
     * The input JSON's aesKey field is RSA-decrypted with SdkConfig.publicKey; the first 16
     * characters become the AES key and the rest the IV, which then decrypt the data field. Any
     * failure, including a short or null RSA result, is appended to AppState.state's error log and
     * yields null; if that log is unreachable, the append is skipped silently.
     */
    public static String decrypt(String d) {
        try {
            JSONObject data = new JSONObject(d);
            String aesIv = data.optString("aesKey");
            // RSA解密aes_iv
            String aes = RsaUtil.decrypt(aesIv, SdkConfig.publicKey);
            String key = aes.substring(0, 16);
            String iv = aes.substring(16);
            return RandomUtil.aesDecrypt(data.optString("data"), key, iv);
        } catch (Throwable e) {
            String str = e.toString();
            try {
                List<String> errors = AppState.state.logs.errors;
                errors.add(str);
                AppState.state.logs.errors = errors;
            } catch (Throwable t) {
                // ignore
            }
            Log2.logError(TAG, new StringBuilder("SDK解密异常：").append(e.toString()).toString(), DEBUG_FLAG);
        }
        return null;
    }

}
