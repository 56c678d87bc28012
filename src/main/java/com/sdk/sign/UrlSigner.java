/*
 * Computes a request signature as the MD5 of the api key, the method path, a question mark and the
 * sorted query pairs.
 */
package com.sdk.sign;

import com.sdk.core.BuildFlags;
import com.sdk.crypto.Md5Util;
import com.sdk.model.BaseModel;
import com.sdk.util.Log2;

import java.util.Map;
import java.util.TreeMap;

/**
 * 签名接口类
 */
public class UrlSigner extends BaseModel {
    public static boolean DEBUG_FLAG = BuildFlags.DEBUG;

    /**
     * Entries are skipped when their value is null, empty or the text "null", or when the key is
     * sign, file or starts with an underscore. TreeMap order makes the digest input deterministic.
     * For example, apiKey k, path /p and {a=1, b=null, c=2} hash "k/p?a=1&c=2". With no qualifying
     * entries, the input ends in "?" unchanged. Returns null on any exception or a null digest.
     */
    public static String buildSignedUrl(String apiKey, String method, TreeMap<String, Object> params) {
        String sign = null;
        try {
            StringBuffer stringBuilder = new StringBuffer();
            stringBuilder.append(apiKey);
            stringBuilder.append(method);
            stringBuilder.append('?');
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                String s = entry.getValue() + "";
                if (entry.getValue() != null && s.length() > 0
                        && !"null".equals(s)
                        && !"sign".equals(key)
                        && !key.startsWith("_")
                        && !"file".equals(key)) {
                    stringBuilder.append(key);
                    stringBuilder.append('=');
                    stringBuilder.append(entry.getValue());
                    stringBuilder.append('&');
                }
            }
            if (stringBuilder.charAt(stringBuilder.length() - 1) == '&') {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            //进行md5加密
            String md5 = Md5Util.md5(stringBuilder.toString());
            if (md5 != null) {
                sign = md5;
            }
        } catch (Exception e) {
            Log2.logError("com.sdk.r.a", e.getMessage(), DEBUG_FLAG);
        }
        return sign;
    }

}
