/*
 * Assembles an encrypted request body: toJson puts encryptedData under "encrypted", and under
 * "reqdata" it puts the result of CryptoUtils.encrypt over key and the ampersand-joined string
 * built by RequestParams.toString. RequestParams also offers computeSign, which hashes a
 * separator-free concatenation of most of its fields through HashUtils. Callers set encryptedData,
 * key and params before calling toJson. params must be non-null because toString is called on it,
 * and only JSONException is caught there.
 */
package com.cmic.soo.sdk.request;

import android.text.TextUtils;

import com.cmic.soo.sdk.util.CryptoUtils;
import com.cmic.soo.sdk.util.HashUtils;
import com.cmic.soo.sdk.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptedRequest extends JsonRequest {
    public String encryptedData; // 加密参数
    /**
     * Key handed to CryptoUtils.encrypt together with the serialized params; it is not written
     * into the JSON itself.
     */
    public String key;
    public RequestParams params; // 请求参数


    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("encrypted", encryptedData);
            // The params string is encrypted as a whole, so the field order in
            // RequestParams.toString is part of what reqdata carries.
            json.put("reqdata", CryptoUtils.encrypt(key, params.toString()));
            params.toString();
            int logLevel = LogUtils.logLevel;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * Holder of request fields; all default to the empty string except token and extra, which
     * start as null.
     */
    public static class RequestParams {
        public String version = "";
        /**
         * If token is never set, StringBuilder.append writes the text "null" into the token slot
         * of toString.
         */
        public String token;
        public String phoneId = "";
        public String imsi = "";
        public String iccid = "";
        public String model = "";
        public String osVersion = "";
        public String brand = "";
        public String appKey = "";
        public String timestamp = "";
        public String nonce = "";
        public String channel = "";
        public String network = "";
        public String appVersion = "";
        public String deviceId = "";
        public String pkgName = "";
        public String appName = "";
        public String signature = "";
        public String ip = "";
        public String sessionId = "";
        public String region = "";
        public String carrier = "";
        public String platform = "";
        public String userAgent = "";
        public String imei = "";
        public String mac = "";
        public String resolution = "";
        public String city = "";
        public String extraOne = "";
        public String extraTwo = "";
        public String extra = null;


        /**
         * Concatenates fields with no separators, so the hash depends on order and field
         * boundaries are lost. Both the field appKey and the parameter appKey go in, at different
         * places, while version, token, deviceId and extra are left out. Example: with every field
         * empty except this.appKey = "a" and the argument "b", the hashed input is "ab".
         */
        public String computeSign(String appKey) {
            StringBuilder builder = new StringBuilder();
            builder.append(phoneId)
                    .append(imsi)
                    .append(iccid)
                    .append(model)
                    .append(osVersion)
                    .append(brand)
                    .append(this.appKey)
                    .append(timestamp)
                    .append(nonce)
                    .append(channel)
                    .append(network)
                    .append(appVersion)
                    .append(pkgName)
                    .append(appName)
                    .append(appKey)
                    .append(signature)
                    .append(ip).append(sessionId)
                    .append(region).append(carrier)
                    .append(platform).append(userAgent)
                    .append(imei).append(mac)
                    .append(resolution).append(city)
                    .append(extraOne).append(extraTwo);
            return HashUtils.hash(builder.toString());
        }


        @Override
        public String toString() {
            // Joins values with & in a fixed order, inserting the literal 7.0 after appVersion and
            // an empty slot after token (two & in a row), so positions, not names, identify each
            // value.
            StringBuilder builder = new StringBuilder();
            builder.append(version)
                    .append("&")
                    .append(phoneId)
                    .append("&")
                    .append(imsi)
                    .append("&")
                    .append(iccid)
                    .append("&")
                    .append(model)
                    .append("&")
                    .append(osVersion)
                    .append("&")
                    .append(brand)
                    .append("&")
                    .append(appKey)
                    .append("&")
                    .append(timestamp)
                    .append("&")
                    .append(nonce)
                    .append("&")
                    .append(channel)
                    .append("&")
                    .append(network)
                    .append("&")
                    .append(appVersion)
                    .append("&")
                    .append("7.0")
                    .append("&")
                    .append(deviceId)
                    .append("&")
                    .append(pkgName)
                    .append("&")
                    .append(appName)
                    .append("&")
                    .append(signature)
                    .append("&")
                    .append(ip)
                    .append("&")
                    .append(sessionId)
                    .append("&")
                    .append(region)
                    .append("&")
                    .append(carrier)
                    .append("&")
                    .append(platform)
                    .append("&")
                    .append(userAgent)
                    .append("&")
                    .append(imei)
                    .append("&")
                    .append(mac)
                    .append("&")
                    .append(resolution)
                    .append("&")
                    .append(city)
                    .append("&")
                    .append(token)
                    .append("&")
                    .append("&")
                    .append(extraOne)
                    .append("&")
                    .append(extraTwo);
            // TextUtils.isEmpty is true for both null and "", so extra adds a trailing slot only
            // when it has content; by default it is null and left out.
            if (!TextUtils.isEmpty(extra)) {
                builder.append("&")
                     .append(extra);
            }
            return builder.toString();
        }


    }
}
