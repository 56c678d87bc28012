/*
 * Sends the CT preauth request built by AuthRequestFactory.fillPreAuthRequest, first switching to
 * cellular in the same way the other authenticators do, with a 3-second wait on lock. A top-level
 * result of 0 means success. The data field is then AES-CBC decrypted with the 16-character key
 * that fillPreAuthRequest stored in http.encoding, using AesUtils.DEFAULT_IV. The decrypted JSON
 * must report operatorType CT, and a missing value counts as CT, before its accessCode is returned
 * with status 0.
 */
package cc.quicklogin.sdk.carrierauth;

import android.content.Context;
import android.net.Network;
import android.text.TextUtils;

import cc.quicklogin.device.AesUtils;
import cc.quicklogin.core.device.NetworkUtils;
import cc.quicklogin.device.StringUtils;
import cc.quicklogin.error.QuickLoginException;
import cc.quicklogin.network.HttpClient;
import cc.quicklogin.network.NetworkCallback;
import cc.quicklogin.network.NetworkSwitcher;
import cc.quicklogin.sdk.model.HttpInfo;
import cc.quicklogin.sdk.open.Carrier;
import cc.quicklogin.sdk.prelogin.AuthCallback;

import org.json.JSONObject;

/**
 * 取号流程
 */
public class CtAuthenticator {


    /**
     * Monitor shared between authorize and the network callbacks; network is set by onAvailable
     * and read after the wait.
     */
    public final Object lock = new Object();
    public Network network;

    public void authorize(final Context context, final HttpInfo http, final AuthCallback callback) {

        try {

            TextUtils.isEmpty("WEBDID_DEBUG");
            boolean isCellular = NetworkUtils.isCellularDataConnected(context);
            if (!isCellular) {
                NetworkSwitcher.getInstance(context).requestNetwork(new NetworkCallback() {
                    @Override
                    public void onLost() {

                        synchronized (lock) {
                            try {
                                TextUtils.isEmpty("WEBDID_DEBUG");
                                lock.notifyAll();
                            } catch (Exception ignored) {

                            }
                        }

                    }

                    @Override
                    public void onAvailable(Network newNetwork) {

                        TextUtils.isEmpty("WEBDID_DEBUG");
                        network = newNetwork;

                        synchronized (lock) {
                            try {
                                TextUtils.isEmpty("WEBDID_DEBUG");
                                lock.notifyAll();
                            } catch (Exception ignored) {

                            }
                        }

                    }
                });

                TextUtils.isEmpty("WEBDID_DEBUG");
                // The wait ends after 3000 ms, or earlier when onAvailable or onLost calls
                // notifyAll. If network is still null afterwards, the switch is reported as
                // failed.
                if (network == null) {
                    synchronized (lock) {
                        try {

                            lock.wait(3000);
                        } catch (InterruptedException e) {
                            TextUtils.isEmpty("WEBDID_DEBUG");

                        }
                    }
                }

            }

            TextUtils.isEmpty("WEBDID_DEBUG");
            if (!isCellular && network == null) {

                callback.onResult(Carrier.CT, 1, "蜂窝网络切换失败", "");
                return;
            }

            String url = StringUtils.normalize(http.url);

            String str = HttpClient.getInstance(context).request(network, http.url, http.method, http.header, http.body, url, http.contentType).body;

            TextUtils.isEmpty("WEBDID_DEBUG");


            String errorMsg = "Response响应异常";
            if (str == null || str.length() <= 0) {

                callback.onResult(Carrier.CT, 1, errorMsg, "");
                return;
            }

            JSONObject jsonObject = new JSONObject(str);

            // A missing result field defaults to -1 and is treated as failure.
            int result = jsonObject.optInt("result", -1);

            String msg = jsonObject.optString("msg", "失败");

            if (result != 0) {

                callback.onResult(Carrier.CT, 1, msg, "");
                return;
            }

            String data = jsonObject.optString("data", "");

            // fillPreAuthRequest sets encoding to the random AES key. A null value leaves no key
            // to decrypt data, so the call is reported as failed.
            String decryKey = http.encoding;
            if(decryKey==null){
                errorMsg = "auth参数异常";

                callback.onResult(Carrier.CT, 1, errorMsg, "");
                return;
            }
            // Any key length other than 16 is rejected. A failed decryption or an unparseable
            // plaintext throws into the catch below and is reported as status 1.
            if (decryKey.length() == 16) {
                String authorize = AesUtils.decryptAesCbc(data, decryKey, AesUtils.DEFAULT_IV, false);

                JSONObject jsonObject1 = new JSONObject(authorize);
                String operatorType = jsonObject1.optString("operatorType", "CT");
                if ("CT".equals(operatorType)) {


                    String accessCode = jsonObject1.optString("accessCode", "");

                    // The accessCode is returned with the message from the outer response and may
                    // be empty if the field is absent.
                    callback.onResult(Carrier.CT, 0, msg, accessCode);
                } else {

                    callback.onResult(Carrier.CT, 1, "电信运营商错误", "");
                }
            } else {
                errorMsg = "ctkey参数异常";

                callback.onResult(Carrier.CT, 1, errorMsg, "");
            }
        } catch (Throwable e) {

            // Unlike the CM and CU flows, this one also prints the stack trace before reporting.
            e.printStackTrace();

            String msg = e.getMessage();
            // A QuickLoginException reports the text from its error object; other throwables use
            // getMessage, which may be null.
            if (e instanceof QuickLoginException) {
                msg = ((QuickLoginException) e).error.msg;
            }

            callback.onResult(Carrier.CT, 1, msg, "");
        }
    }
}
