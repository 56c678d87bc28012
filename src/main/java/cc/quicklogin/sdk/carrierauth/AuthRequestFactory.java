/*
 * Builds the pre-fetch HTTP request for one carrier and stores it in an OperatorInfo that the
 * authenticator classes later send. createRequest reads the carrier's config string from
 * ConfigStore, falls back to an in-memory field when the stored value is empty, and parses it into
 * a ProtocolConfig; a null parse result is replaced by a default ProtocolConfig. The CM branch
 * signs a JSON body with an MD5 hash, and the CU branch signs a form body and sends the app id and
 * version as headers. The CT branch delegates to fillPreAuthRequest, which encrypts its parameters
 * with a random per-request AES key and signs them with HMAC-SHA1. That key is kept in
 * HttpInfo.encoding so CtAuthenticator can decrypt the response.
 */
package cc.quicklogin.sdk.carrierauth;

import android.content.Context;
import android.text.TextUtils;

import cc.quicklogin.device.HashUtils;
import cc.quicklogin.device.AesUtils;
import cc.quicklogin.sdk.device.ConfigParser;
import cc.quicklogin.sdk.device.ConfigStore;
import cc.quicklogin.sdk.device.RsaUtils;
import cc.quicklogin.sdk.device.Sha1Hmac;
import cc.quicklogin.sdk.model.HttpInfo;
import cc.quicklogin.sdk.model.OperatorInfo;
import cc.quicklogin.sdk.model.ProtocolConfig;
import cc.quicklogin.sdk.open.Carrier;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建每个运营商的预取号HTTP请求信息。
 */
public class AuthRequestFactory {

    /**
     * Returns an OperatorInfo in which only the field for the given carrier is filled. For CM and
     * CU the same new object is returned even if building failed partway. For CT the result of
     * fillPreAuthRequest is returned directly.
     */
    public static OperatorInfo createRequest(Context context, Carrier carrier) {

        ConfigStore store = ConfigStore.getInstance(context);
        OperatorInfo operatorInfo = new OperatorInfo();

        switch (carrier) {
            case CM:
                // The persisted string wins; the store's cmInfo field is used only when the
                // persisted value is null or empty. The CU and CT branches apply the same rule
                // with their own keys.
                String cmInfo = store.getString("cm_info");
                if (TextUtils.isEmpty(cmInfo)) {

                    cmInfo = store.cmInfo;
                }

                ProtocolConfig cmProtocolConfig = ConfigParser.parseAppConfig(cmInfo);

                if (cmProtocolConfig == null) {

                    TextUtils.isEmpty("WEBDID_DEBUG");
                    cmProtocolConfig = new ProtocolConfig();
                }

                HttpInfo httpInfo = new HttpInfo();
                try {
                    httpInfo.url = "https://verify.cmpassport.com/h5/getMobile";
                    httpInfo.method = "post";
                    // Index 0 selects the CM entry of the protocol config. The CU branch reads
                    // index 2 and the CT path reads index 1.
                    String appid = cmProtocolConfig.getKey(0);
                    String appkey = cmProtocolConfig.getSecret(0);
                    String businessType = cmProtocolConfig.getScene(0);
                    String sdkVersion = cmProtocolConfig.getSdkVersion(0);

                    JSONObject jo = new JSONObject();
                    String traceId = UUID.randomUUID().toString();
                    // Produces a 17-digit value running from year to milliseconds, formatted with
                    // the device's default locale.
                    String timestamp = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date());


                    // The app key enters only this hash and is never placed in the body. traceId
                    // appears twice in the signed string because the same UUID is sent both as
                    // traceid and as msgId.
                    String sign = HashUtils.md5Hex(appid + businessType + traceId + timestamp + traceId + sdkVersion + appkey);
                    jo.put("version", sdkVersion);
                    jo.put("timestamp", timestamp);
                    jo.put("appId", appid);
                    jo.put("businessType", businessType);
                    jo.put("traceid", traceId);
                    jo.put("sign", sign);
                    jo.put("msgId", traceId);

                    // If any put throws JSONException, body stays unset, but contentType and the
                    // chinaMobile assignment below still run.
                    httpInfo.body = jo.toString();
                } catch (JSONException ignored) {
                }

                httpInfo.contentType = "application/json";

                operatorInfo.chinaMobile = httpInfo;

                break;
            case CU:

                String cuInfo = store.getString("cu_info");
                if (TextUtils.isEmpty(cuInfo)) {
                    cuInfo = store.cuInfo;
                }

                ProtocolConfig cuProtocolConfig = ConfigParser.parseAppConfig(cuInfo);

                if (cuProtocolConfig == null) {

                    TextUtils.isEmpty("WEBDID_DEBUG");
                    cuProtocolConfig = new ProtocolConfig();
                }

                try {
                    HttpInfo httpInfo2 = new HttpInfo();
                    httpInfo2.url = "https://opencloud.wostore.cn/openapi/netuid/preGetMobile/v1";
                    httpInfo2.method = "post";
                    // Index 2 selects the CU entry. No secret is read, so the sign is an MD5 hash
                    // of the app id, protocol version, format, the literal "CU", the millisecond
                    // timestamp and the SDK version, in that order.
                    String appId2 = cuProtocolConfig.getKey(2);
                    String format2 = cuProtocolConfig.getFormat(2);
                    String protocolVersion2 = cuProtocolConfig.getProtocolVersion(2);
                    String sdkVersion2 = cuProtocolConfig.getSdkVersion(2);
                    String ts = String.valueOf(System.currentTimeMillis());
                    String sign = HashUtils.md5Hex(appId2 + protocolVersion2 + format2 + "CU" + ts + sdkVersion2);
                    // Field order in the form body is client_type, format, operatortype,
                    // timeStamp, sign. client_type carries the protocol-version value, and values
                    // are appended without URL-encoding.
                    StringBuilder sb = new StringBuilder();
                    sb.append("client_type");
                    sb.append("=");
                    sb.append(protocolVersion2);
                    sb.append("&");
                    sb.append("format");
                    sb.append("=");
                    sb.append(format2);
                    sb.append("&");
                    sb.append("operatortype=CU");
                    sb.append("&");
                    sb.append("timeStamp");
                    sb.append("=");
                    sb.append(ts);
                    sb.append("&");
                    sb.append("sign");
                    sb.append("=");
                    sb.append(sign);

                    httpInfo2.body = sb.toString();

                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("version", sdkVersion2);
                    headers.put("client_id", appId2);

                    httpInfo2.header = headers;
                    httpInfo2.contentType = "application/x-www-form-urlencoded";

                    // This assignment is the last step of the try, so any exception above leaves
                    // chinaUnicom unset.
                    operatorInfo.chinaUnicom = httpInfo2;
                } catch (Exception ignored) {


                }

                break;

            case CT:
                String ctInfo = store.getString("ct_info");
                if (TextUtils.isEmpty(ctInfo)) {

                    ctInfo = store.ctInfo;
                }
                ProtocolConfig operatorConfig = ConfigParser.parseAppConfig(ctInfo);
                // Passes index 1 as the protocol-version index. The business-type parameter is
                // added only when that index is 3, so this call never adds it.
                return fillPreAuthRequest(operatorInfo, operatorConfig, 1);
        }

        return operatorInfo;
    }

    /**
     * Fills prefetch.chinaTelecom with a preauth form request and returns prefetch; on any
     * exception it returns prefetch with chinaTelecom untouched. name only selects which
     * protocol-version entry supplies clientType; the key, secret, format and SDK version always
     * come from entry 1.
     */
    public static OperatorInfo fillPreAuthRequest(OperatorInfo prefetch, ProtocolConfig item, int name) {

        if (item == null) {

            TextUtils.isEmpty("WEBDID_DEBUG");

            item = new ProtocolConfig();

        }

        HttpInfo httpInfo = new HttpInfo();
        try {
            String sign;
            httpInfo.url = "https://id6.me/auth/preauth.do";
            httpInfo.method = "post";
            String appId = item.getKey(1);
            String appSecret = item.getSecret(1);
            String format = item.getFormat(1);
            String sdkVersion = item.getSdkVersion(1);
            String clientType = item.getProtocolVersion(name);

            char[] chars;

            // The config's timestamp field serves as the RSA public key that encrypts the AES key
            // below. When it is empty, a built-in encrypted value is decrypted with a key from
            // HashUtils and used instead.
            String timestamp = item.timestamp;
            if (TextUtils.isEmpty(timestamp)) {

                timestamp = "7AAD2A661664026FC331CD8CC89DDC9DA5078352A862318AD7248D0A1C6371E86C3837E9A2EC8417ABED8C9B5E508CC585ED9E85C5BCA02566BB2125CD5E9B420A48B3D53558FC3CD5B8D5C1AAAD1E26A485A55668AB4FC4962A472C27F1428EC28947385A5FA90A9FA8D3DEE4B18AE0900AFA93B352F94671FF40CED7C1F430BDE59A6F98D97C84A5AE01376C7DCC8C4EB88AFC55BBB5E97208802F26CEA202E34FAD3D3894E09AB0D8FF3DE502938663A4F5EB0F87B60838C5FE42374D19701128346CF9DFDC1122F12DC23927B5A5787BA3F24BC30A2E82DC0BB6E7E420B4";
                timestamp = AesUtils.decryptAesEcb(timestamp, HashUtils.generateSecurityKey());
            }

            String paramKeyKey = timestamp;
            byte[] iv = AesUtils.DEFAULT_IV;
            // 随机生成16位AES密钥（数字或小写字母）
            int length = 16;
            chars = new char[length];
            SecureRandom secureRandom = new SecureRandom();
            // Each slot is a digit or a lowercase letter, with each type equally likely.
            // nextInt(2) returns only 0 or 1, so every one of the 16 slots gets filled.
            // CtAuthenticator rejects any key whose length is not 16.
            for (int i = 0; i < chars.length; i++) {

                int result = secureRandom.nextInt(2);
                if (result == 0) {

                    chars[i] = (char) (secureRandom.nextInt(10) + '0');
                } else if (result == 1) {

                    chars[i] = (char) (secureRandom.nextInt(26) + 'a');
                }
            }

            String key = new String(chars);
            // Keeps the plain key on the request so that the response's data field can later be
            // decrypted with it.
            httpInfo.encoding = key;

            String version = String.valueOf(System.currentTimeMillis());
            // The AES key travels as paramKey, RSA-encrypted with PKCS#1 padding.
            String paramKey = RsaUtils.encrypt(key, paramKeyKey, "RSA/ECB/PKCS1Padding");
            // With name 3 this becomes "timeStamp=<millis>&bussinessType=qhx"; otherwise it is
            // only the timestamp pair.
            String param = "timeStamp=" + version;
            if (name == 3) {

                param = param + "&bussinessType=qhx";
            }
            // paramStr is the parameter string, AES-CBC encrypted with the random key and an IV of
            // sixteen '0' characters.
            String ansParam = AesUtils.encryptAesCbc(param, key, "0000000000000000".getBytes(), false);

            // HMAC-SHA1 keyed with appSecret over appId, clientType, format, paramKey, paramStr
            // and sdkVersion, in that order. The body carries the hex form of the result.
            sign = Sha1Hmac.hmacSha1(appId + clientType + format + paramKey + ansParam + sdkVersion, appSecret);

            StringBuilder sb = new StringBuilder();
            sb.append("appId=");
            sb.append(appId);
            sb.append("&");
            sb.append("clientType=");
            sb.append(clientType);
            sb.append("&");
            sb.append("format=");
            sb.append(format);
            sb.append("&");
            sb.append("version=");
            sb.append(sdkVersion);
            sb.append("&");
            sb.append("paramKey=");
            sb.append(paramKey);
            sb.append("&");
            sb.append("paramStr=");
            sb.append(ansParam);
            sb.append("&");
            sb.append("sign=");
            sb.append(Sha1Hmac.toHex(sign));

            httpInfo.body = sb.toString();
        } catch (Exception ignored) {
            return prefetch;
        }

        httpInfo.contentType = "application/x-www-form-urlencoded";

        prefetch.chinaTelecom = httpInfo;

        return prefetch;
    }

}
