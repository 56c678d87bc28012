/*
 * Sends a signed GET pre-check and turns a code "0" reply into a token result for the callback.
 * onBeforeRequest loads the stored operator config, fills clientId, signs the query fields with
 * SHA1withRSA and installs them as params; onSuccess then reports clientId as operatorAppId. In
 * secure mode the URL uses one of two fixed IP hosts chosen at random, and getHost supplies the
 * hostname. Unlike most callback-style tasks, failures are thrown as QuickLoginException from
 * onSuccess, onError and onBeforeRequest rather than passed to the callback.
 */
package cc.quicklogin.sdk.request;

import android.content.Context;
import android.text.TextUtils;

import cc.quicklogin.device.AesUtils;
import cc.quicklogin.device.HashUtils;
import cc.quicklogin.error.ErrorCode;
import cc.quicklogin.error.QuickLoginException;
import cc.quicklogin.network.ApiRequest;
import cc.quicklogin.network.HttpClientResponse;
import cc.quicklogin.network.ResultCallback2;
import cc.quicklogin.sdk.device.ConfigParser;
import cc.quicklogin.sdk.device.ConfigStore;
import cc.quicklogin.sdk.device.RsaUtils;
import cc.quicklogin.sdk.device.Sha1Hmac;
import cc.quicklogin.sdk.device.SignatureAlgorithm;
import cc.quicklogin.sdk.model.ProtocolConfig;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PrecheckTask extends ApiRequest {
    /**
     * Two fixed address:port endpoints; the constructor picks one with equal chance when secure is
     * true.
     */
    public String[] hosts = {
            "210.22.123.92:443",
            "116.128.209.136:443"
    };
    public String clientId;
    public boolean secure = false;
    /**
     * One static Random is shared by every instance and used only to pick a host.
     */
    public static final Random random = new Random();

    public PrecheckTask(Context context, JSONObject params, boolean secure, ResultCallback2 callback) {
        // The base receives an empty URL, which the next lines replace according to secure.
        super(context, "", null, callback);
        this.secure = secure;
        this.url = secure ?
                ("https://" + hosts[random.nextInt(2)] + "/openapi/netauth/precheck/u3") :
                "https://opencloud.wostore.cn/openapi/netauth/precheck/u3";
    }

    @Override
    public void onSuccess(HttpClientResponse result) {
        String body = result.body;
        if (!TextUtils.isEmpty(body)) {
            try {
                JSONObject resultJson = new JSONObject(body);
                String resultCode = resultJson.optString("code");
                // When msg is absent the code itself becomes the reason text.
                String desc = resultJson.optString("msg", resultCode + "");
                if ("0".equals(resultCode)) {
                    JSONObject data = resultJson.optJSONObject("data");
                    // A code "0" reply without a data object is still a failure.
                    if (data == null) {
                        QuickLoginException exception = ErrorCode.PREFETCH_FAILED;
                        exception.info.message = "预取号失败，无数据返回，原因：" + desc;
                        throw exception;
                    }
                    String token = data.optString("accessCode");
                    String mobile = data.optString("mobile");
                    String operatorTypeStr = data.optString("operatorType");
                    // With a null callback a successful result is dropped and nothing is thrown.
                    if (callback != null) {
                        JSONObject loginTokenResult = new JSONObject();
                        loginTokenResult.put("token", token);
                        loginTokenResult.put("mobile", mobile);
                        loginTokenResult.put("operatorTypeStr", operatorTypeStr);
                        loginTokenResult.put("operatorAppId", clientId);
                        callback.onSuccess(loginTokenResult.toString());
                    }
                } else {
                    QuickLoginException exception = ErrorCode.PREFETCH_FAILED;
                    exception.info.message = "预取号失败，无结果返回，原因：" + desc;
                    throw exception;
                }
            } catch (JSONException e) {
                QuickLoginException exception = ErrorCode.PREFETCH_FAILED;
                exception.info.message = "预取号失败，json解析异常";
                throw exception;
            }
        } else {
            QuickLoginException exception = ErrorCode.PREFETCH_FAILED;
            exception.info.message = "预取号失败，预取号返回结果为空";
            throw exception;
        }
    }

    @Override
    public void onError(QuickLoginException exception) {
        // Errors are rethrown instead of being sent to the callback, so the invoker of onError
        // receives them.
        throw exception;
    }

    @Override
    public String getHost() {
        // A hostname is returned only when the URL holds a raw IP address; otherwise null.
        return secure ? "opencloud.wostore.cn" : null;
    }

    @Override
    public boolean needsNetworkSwitch() {
        return true;
    }

    @Override
    public boolean isGet() {
        return true;
    }

    @Override
    public void onBeforeRequest() {
        JSONObject param = new JSONObject();
        ConfigStore configStore = ConfigStore.getInstance(context);
        // A stored "operator_info" string wins; the in-memory operatorInfo field is the fallback
        // when it is empty.
        String appInfo = configStore.getString("operator_info");
        String operatorInfo = TextUtils.isEmpty(appInfo) ? configStore.operatorInfo : appInfo;
        ProtocolConfig config = ConfigParser.parseAppConfig(operatorInfo);
        if (config == null) {
            TextUtils.isEmpty("WEBDID_DEBUG");
            // Unparseable config aborts before any params are built.
            throw ErrorCode.INIT_FAILED;
        } else {
            long timestamp = System.currentTimeMillis();
            // Every config lookup uses index 3, so version, key, format and scene all come from
            // one entry.
            String version = config.getProtocolVersion(3);
            String sdkVersion = config.getSdkVersion(3);
            clientId = config.getKey(3);
            String format = config.getFormat(3);
            // This local String shadows the callback field inside this block; it holds the app id
            // or an empty string.
            String callback = TextUtils.isEmpty(config.appId) ? "" : config.appId;
            String businessType = config.getScene(3);
            String localKey;
            // Without a configured nonce the signing key is recovered by AES-ECB decryption of the
            // embedded ciphertext under HashUtils.generateSecurityKey.
            if (TextUtils.isEmpty(config.nonce)) {
                Sha1Hmac.toHex("83DBAD9CC5D00AEA5D1C9869296C750921FD3B775788E0F966FEDB3579ADBA958130A56561CDBAB26558E88156725ED76D927949AE4911F07E2555412423B467C06A385D340D09490629F6C71157938ACF739BF25DE5775FE1AD27C3302FC5AF62DE0E2CF8F9D4407DA40CA4FDA2DB0BF82ADA60DEBD2DDFDD116E99E8F2C0793B118B505F76527D633877FE9D576BC0A73B9C01AF89FDD44FEDFF5D5EDE756A9E4174A519B536CE53A088AC5DEC02AFBFE454B3AB371FE5B2EF4C5C5CE5D504E98A1A2E0E3F582A72D1F2F335EB0F18720FF033723D7980F2BB322E7E1C57011491128A02C90D0A79646D34699B8A2F72F8E02C04633A461B2D9BEFE184EACFDD0A294B269E783D0D20965539D762F8DCB593894D0CB6C03AEE31887AABCCFB3CD74CACFF51A2D47469785436A4C62CC6B9D95AE48AE1C9A4364E64DC06AC5B05E5BF8BAF0A4D28F4EA4D42E22D03A172C37DE0D4FECC9EE6158402BD222D6CF67DA910BD111670591D272AE2D2200B02A1AAB68CDCB1CB703620136B106440B4FCFDCA821E5690E5A14223D81A2456BD9F52E7DC100A645E3F6F9CEB88DEA0C984CFF2CB3BB37168E8361B7772D5CB9DFEF840086E7D72F3845E431A010E841A39F209D382357769090B186CB67DA5A7771AC2088F6AD6A58E3FECC760F93335A3A94EB9636CA52FFA223379C78D39660797CDA5979F30ECEBA135FF52A51F6DEAEB018BFA08B0F98753F8062FADFF90F16CA5043F3818776F92D1CD113893C3A0A9876E0B19BC10065AD1F006825F681C309BB2E0A2BD65FAFA8F4EDE83B74104ABA774B6211816001D2C02FC5B9ED84E75E24BE3827837A2A273465721221D674073531E20C0D37CF39F2A2B968C79F983D24C13FE2975895074ED7E8700ECEA2E635B3E0F27D5CB0FA23F1A015E9BC4A06F999EE1D1F8CDC149F7364860EC758856021FC0A77C3AF65AD52C8D9DE8557FD8E9B7DA4370D2B9D2B00A26E7F334A08D923133C13E40436B0ED4B86D2C1D3E4D3D9F27DF175313C373FC7B0B4643F71A7303247AA55CDFB2F4EC5BB6539C838F5B7B75F48A100976D102696053219D056330FEFFCB62CA0D70E1AB3A587C63D6191A03A4D87C886C1B9ED5F4A3AD09194E9DA5CC46193D5AD6769ADE80DE3A74D23F1C5093315342951B945386F8D201140AEAB16A01A420E13E29F88D588923C2CE1E58D4971571B68B8990".getBytes());
                localKey = AesUtils.decryptAesEcb("83DBAD9CC5D00AEA5D1C9869296C750921FD3B775788E0F966FEDB3579ADBA958130A56561CDBAB26558E88156725ED76D927949AE4911F07E2555412423B467C06A385D340D09490629F6C71157938ACF739BF25DE5775FE1AD27C3302FC5AF62DE0E2CF8F9D4407DA40CA4FDA2DB0BF82ADA60DEBD2DDFDD116E99E8F2C0793B118B505F76527D633877FE9D576BC0A73B9C01AF89FDD44FEDFF5D5EDE756A9E4174A519B536CE53A088AC5DEC02AFBFE454B3AB371FE5B2EF4C5C5CE5D504E98A1A2E0E3F582A72D1F2F335EB0F18720FF033723D7980F2BB322E7E1C57011491128A02C90D0A79646D34699B8A2F72F8E02C04633A461B2D9BEFE184EACFDD0A294B269E783D0D20965539D762F8DCB593894D0CB6C03AEE31887AABCCFB3CD74CACFF51A2D47469785436A4C62CC6B9D95AE48AE1C9A4364E64DC06AC5B05E5BF8BAF0A4D28F4EA4D42E22D03A172C37DE0D4FECC9EE6158402BD222D6CF67DA910BD111670591D272AE2D2200B02A1AAB68CDCB1CB703620136B106440B4FCFDCA821E5690E5A14223D81A2456BD9F52E7DC100A645E3F6F9CEB88DEA0C984CFF2CB3BB37168E8361B7772D5CB9DFEF840086E7D72F3845E431A010E841A39F209D382357769090B186CB67DA5A7771AC2088F6AD6A58E3FECC760F93335A3A94EB9636CA52FFA223379C78D39660797CDA5979F30ECEBA135FF52A51F6DEAEB018BFA08B0F98753F8062FADFF90F16CA5043F3818776F92D1CD113893C3A0A9876E0B19BC10065AD1F006825F681C309BB2E0A2BD65FAFA8F4EDE83B74104ABA774B6211816001D2C02FC5B9ED84E75E24BE3827837A2A273465721221D674073531E20C0D37CF39F2A2B968C79F983D24C13FE2975895074ED7E8700ECEA2E635B3E0F27D5CB0FA23F1A015E9BC4A06F999EE1D1F8CDC149F7364860EC758856021FC0A77C3AF65AD52C8D9DE8557FD8E9B7DA4370D2B9D2B00A26E7F334A08D923133C13E40436B0ED4B86D2C1D3E4D3D9F27DF175313C373FC7B0B4643F71A7303247AA55CDFB2F4EC5BB6539C838F5B7B75F48A100976D102696053219D056330FEFFCB62CA0D70E1AB3A587C63D6191A03A4D87C886C1B9ED5F4A3AD09194E9DA5CC46193D5AD6769ADE80DE3A74D23F1C5093315342951B945386F8D201140AEAB16A01A420E13E29F88D588923C2CE1E58D4971571B68B8990", HashUtils.generateSecurityKey());
            } else {
                localKey = config.nonce;
            }
            try {
                param.put("timestamp", timestamp);
                param.put("callback", callback);
                param.put("client_id", clientId);
                param.put("client_type", version);
                param.put("version", sdkVersion);
                param.put("format", format);
                param.put("business_type", businessType);
                // The signed text follows a fixed order unlike the put order: business type,
                // callback, client id, client type, format, timestamp, sdk version; with values
                // "s", "", "id", "v", "json", 123, "sv" it is "sidvjson123sv".
                String signText = businessType + callback + clientId + version + format + timestamp + sdkVersion;
                String sign = RsaUtils.sign(signText, localKey, SignatureAlgorithm.SHA1withRSA);
                param.put("sign", sign);
                // params is replaced only after every field and the sign are in place, so a
                // failure leaves the previous params untouched.
                this.params = param;
            } catch (JSONException e) {
                QuickLoginException exception = ErrorCode.PREFETCH_FAILED;
                exception.info.message = "json 存储异常";
                throw exception;
            } catch (Exception e) {
                QuickLoginException exception = ErrorCode.OTHER_ERROR;
                exception.info.message = "签名异常";
                throw exception;
            }
        }
    }

    @Override
    public int getPriority() {
        return 10;
    }
}
