/*
 * Runs a pre-fetch POST that yields a token and mobile number, then exchanges the returned scrip
 * for a login token. onBeforeRequest must run before the other methods: it sets traceId, phoneId,
 * operatorAppId and the random encryptKey, which getHeaders and onSuccess later read. The key is
 * sent RSA-encrypted beside an AES-encrypted device record, and the same key decrypts the
 * response's resultdata. On success an AuthTokenRequest and then a LogReportRequest are queued
 * urgently, and the caller's callback only fires once that second exchange answers. Every failure
 * path sets cancelled and hands a PREFETCH_FAILED error to the callback.
 */
package cc.quicklogin.sdk.request;

import android.content.Context;
import android.text.TextUtils;

import com.garnerix.camera.impl.MapUtils;

import cc.quicklogin.device.AesUtils;
import cc.quicklogin.device.HashUtils;
import cc.quicklogin.device.Logger;
import cc.quicklogin.error.ErrorCode;
import cc.quicklogin.error.QuickLoginException;
import cc.quicklogin.network.ApiRequest;
import cc.quicklogin.network.HttpClientResponse;
import cc.quicklogin.network.RequestDispatcher;
import cc.quicklogin.network.ResultCallback2;
import cc.quicklogin.sdk.device.ConfigParser;
import cc.quicklogin.sdk.device.ConfigStore;
import cc.quicklogin.sdk.device.NetworkInfo2;
import cc.quicklogin.sdk.device.RsaUtils;
import cc.quicklogin.sdk.model.ConfigInfo;
import cc.quicklogin.sdk.params.AppParams;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PrePhoneTask extends ApiRequest {
    public String phoneId;
    public String appKey;
    public String appSign;
    public String appExtra;
    public String operatorAppId;
    /**
     * Sixteen-character random key built in onBeforeRequest; it encrypts the request body and
     * later decrypts resultdata, so both ends of one task must share it.
     */
    public String encryptKey;
    /**
     * MD5 hex of a random UUID, reused as the header traceId, inside the signed record, as msgid
     * of the token exchange and in the log report.
     */
    public String traceId;

    /**
     * The params argument is not forwarded; the base receives null params, and onBeforeRequest
     * creates the JSON body itself.
     */
    public PrePhoneTask(Context context, JSONObject params, ResultCallback2 callback) {
        super(context, "https://rcs.cmpassport.com/unisdk/rs/getPrePhonescripForHttps", null, callback);
    }

    @Override
    public void onSuccess(HttpClientResponse result) {
        try {
            String resultBody = result.body;
            if (!TextUtils.isEmpty(resultBody)) {
                JSONObject jsonObject = new JSONObject(resultBody);
                // A missing resultCode becomes "-1", which falls through to the generic failure
                // branch below.
                String code = jsonObject.optString("resultCode", "-1");
                String desc = jsonObject.optString("desc", "");
                // 请求成功
                if ("103000".equals(code)) {
                    String encrypted = jsonObject.optString("resultdata", "");
                    // Every space is stripped from the ciphertext before it is decrypted with
                    // encryptKey and the AesUtils.ZERO_BYTES IV.
                    encrypted = encrypted.replaceAll(" ", "");
                    String resultData = AesUtils.decryptAesCbc(encrypted, encryptKey, AesUtils.ZERO_BYTES, true);
                    TextUtils.isEmpty("WEBDID_DEBUG");
                    // The decrypted text must be JSON; missing sourceid, phonescrip or
                    // securityphone keys become empty strings through optString.
                    JSONObject loginTokenJson = new JSONObject(resultData);
                    String sourceId = loginTokenJson.optString("sourceid");
                    String phoneScrip = loginTokenJson.optString("phonescrip");
                    final String mobile = loginTokenJson.optString("securityphone");
                    // Body of the follow-up exchange; traceId travels as msgid so both calls carry
                    // one trace id.
                    JSONObject requestParams = new JSONObject();
                    requestParams.put("scrip", phoneScrip);
                    requestParams.put("sourceid", sourceId);
                    requestParams.put("phone_id", phoneId);
                    requestParams.put("msgid", traceId);
                    // 调用移动登录令牌换取接口换取token
                    AuthTokenRequest request = new AuthTokenRequest(context, requestParams, new ResultCallback2() {
                        @Override
                        public void onSuccess(String token) {
                            // The result holds token, mobile and operatorAppId; if a put throws,
                            // the partly filled object is still delivered.
                            JSONObject loginTokenResult = new JSONObject();
                            try {
                                loginTokenResult.put("token", token + "2");
                                loginTokenResult.put("mobile", mobile);
                                loginTokenResult.put("operatorAppId", operatorAppId);
                            } catch (JSONException e) {
                            }
                            if (callback != null) {
                                callback.onSuccess(loginTokenResult.toString());
                            }
                            // The log report is queued after the caller is told of success and has
                            // a null callback, so its outcome is not observed here.
                            try {
                                JSONObject taskParam = new JSONObject();
                                taskParam.put("traceId", traceId);
                                taskParam.put("interfaceType", "getPrePhonescripForHttps;");
                                taskParam.put("requestType", "preGetMobile");
                                LogReportRequest reportRequest = new LogReportRequest(context, taskParam, null);
                                RequestDispatcher.getInstance(context).enqueueUrgent(reportRequest, true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(QuickLoginException exception) {
                            // A failed token exchange marks this pre-fetch task cancelled before
                            // the error is passed on unchanged.
                            cancelled = true;
                            if (callback != null) {
                                callback.onError(exception);
                            }
                        }
                    });
                    RequestDispatcher.getInstance(context).enqueueUrgent(request, true);
                } else if ("103414".equals(code)) {
                    Logger.logWarn("中国移动appid非法或为空，请联系商务确认是否开通了中国移动一键登录功能！");
                    // The server's desc text is appended to the failure message.
                    QuickLoginException exception = ErrorCode.PREFETCH_FAILED;
                    exception.info.message = "移动预取号失败，原因：" + desc;
                    cancelled = true;
                    if (callback != null) {
                        callback.onError(exception);
                    }
                } else {
                    QuickLoginException exception = ErrorCode.PREFETCH_FAILED;
                    exception.info.message = "移动预取号失败，原因：" + desc;
                    cancelled = true;
                    if (callback != null) {
                        callback.onError(exception);
                    }
                }
            } else {
                // An empty or null body is reported as a failure without a reason.
                QuickLoginException exception = ErrorCode.PREFETCH_FAILED;
                exception.info.message = "移动预取号失败";
                cancelled = true;
                if (callback != null) {
                    callback.onError(exception);
                }
            }
        } catch (Exception e) {
            QuickLoginException exception = ErrorCode.PREFETCH_FAILED;
            exception.info.message = "移动预取号失败";
            cancelled = true;
            if (callback != null) {
                callback.onError(exception);
            }
        }
        Objects.toString(result);
        TextUtils.isEmpty("WEBDID_DEBUG");
    }

    @Override
    public void onError(QuickLoginException exception) {
        // Transport errors from the base request follow the same path as server-side failures:
        // cancel, then forward.
        cancelled = true;
        if (callback != null) {
            callback.onError(exception);
        }
    }

    @Override
    public boolean needsNetworkSwitch() {
        return true;
    }

    @Override
    public boolean isGet() {
        // false makes this a POST carrying the encrypted and reqdata fields.
        return false;
    }

    @Override
    public void onBeforeRequest() {
        // Exceptions are only printed, so a failure part way leaves params without one or both
        // encrypted fields.
        try {
            if (params == null) {
                params = new JSONObject();
            }

            traceId = HashUtils.md5Hex(UUID.randomUUID().toString());
            ConfigStore configStore = ConfigStore.getInstance(context);
            phoneId = configStore.getCmPhoneId();
            String cm1Info = configStore.getCm1Info();
            ConfigInfo configInfo = ConfigParser.parseAppInfo(cm1Info);
            // Without parsed config all four values become empty strings, so the concatenations
            // below still run and empty fields stay in place.
            if (configInfo == null) {
                operatorAppId = "";
                appKey = "";
                appSign = "";
                appExtra = "";
            } else {
                operatorAppId = configInfo.appId;
                appKey = configInfo.appKey;
                appSign = configInfo.packageName;
                appExtra = configInfo.signature;
            }
            // Seventeen-digit timestamp, year down to milliseconds, formatted in the device
            // default locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
            String dateTime = simpleDateFormat.format(new Date());
            String netWorkType = NetworkInfo2.getNetworkType(context);
            String netType = String.valueOf(NetworkInfo2.getInstance(context).code);
            // MD5 over the same values that go into the record below, lowercased; changing either
            // the order here or in the record breaks agreement with the server.
            String sign = HashUtils.md5Hex("quick_login_android_5.8.1" + operatorAppId + "3" + netType + netWorkType + AppParams.getBrand() + AppParams.getModel() + AppParams.getOsVersion() + "0" + traceId + dateTime + appKey + appSign + appExtra).toLowerCase();
            String splitstr = "&&&";
            // Positional ampersand-separated record; each run of consecutive ampersands stands for
            // empty fields, and the sign is followed by the "&&&" separator.
            String string = "1.0" + "&quick_login_android_5.8.1" + "&" + operatorAppId + "&3" + "&&&&" + netType + "&" + netWorkType + "&" + AppParams.getBrand() + "&" + AppParams.getModel() + "&" + AppParams.getOsVersion() + "&" + "0" + "&7.0" + "&&" + traceId + "&" + dateTime + "&&&&&&&&&&" + appSign + "&" + appExtra + "&" + sign + splitstr;
            // phoneId is appended as a final field only when the store holds one.
            if (!TextUtils.isEmpty(phoneId)) {
                string = string + "&" + phoneId;
            }
            TextUtils.isEmpty("WEBDID_DEBUG");
            // 生成16位随机密钥，第8和13位为'-'
            Random random = new SecureRandom();
            char[] cs = new char[16];
            for (int i = 0; i < 16; i++) {
                if (i != 8 && i != 13) {
                    int nextInt = random.nextInt(2);
                    if (nextInt == 0) {
                        cs[i] = (char) ('0' + random.nextInt(10));
                    } else if (nextInt == 1) {
                        cs[i] = (char) ('a' + random.nextInt(26));
                    }
                } else {
                    cs[i] = '-';
                }
            }
            encryptKey = new String(cs);
            TextUtils.isEmpty("WEBDID_DEBUG");
            // The random key is RSA-encrypted with the embedded public key so the server can
            // recover it.
            params.put("encrypted", RsaUtils.encrypt(encryptKey, "MIGfMA0GCSaRDMe6DETQNBRPG8QBCYROmXWEbTX/ARD5oiPKZiRw3Fm9F1rXxCc4n5JMnaxFE6klKlKdUJlkYH5Qkk095ESxDBoe7Q6v9DFDe/VUUj9ln3EFX/iytNAstLvTAss8Ntdb2P1wMxH9dQsBNotF+nBbC5zKQGz+xLDBc4m91xWeG9+YI6gzSUV7IncIWTFUXlI/sBfjieSRMHCE", "RSA/ECB/PKCS1Padding"));
            // The record is AES-CBC encrypted under the random key, using a new 16-byte array as
            // the IV.
            params.put("reqdata", AesUtils.encryptAesCbc(string, encryptKey, new byte[16], true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        // Reads traceId and operatorAppId, so headers built before onBeforeRequest would carry
        // nulls; interfaceVersion matches the "7.0" field in the record.
        HashMap<String, String> headers = MapUtils.pairMap("traceId", traceId, "appid", operatorAppId);
        headers.put("interfaceVersion", "7.0");
        headers.put("sdkVersion", "quick_login_android_5.8.1");
        headers.put("defendEOF", "1");
        return headers;
    }

    @Override
    public int getPriority() {
        return 10;
    }
}
