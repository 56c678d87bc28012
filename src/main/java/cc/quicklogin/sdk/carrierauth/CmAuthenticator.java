/*
 * Sends the CM pre-fetch request built by AuthRequestFactory and reports the outcome through
 * AuthCallback. When cellular data is not connected, it asks NetworkSwitcher for a cellular
 * network and waits on lock for up to 3 seconds for onAvailable or onLost. The chosen Network, or
 * null when already on cellular, is passed to HttpClient. Success requires resultCode 103000
 * inside the response's body object. Every other path, including thrown exceptions, reports status
 * 1 with an empty token.
 */
package cc.quicklogin.sdk.carrierauth;

import android.content.Context;
import android.net.Network;
import android.text.TextUtils;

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
public class CmAuthenticator {


    /**
     * Monitor shared between authorize and the network callbacks. network is written by
     * onAvailable on the callback's thread and read here after the wait.
     */
    public final Object lock = new Object();
    public Network network;

    public void authorize(final Context context, final HttpInfo http, final AuthCallback callback) {

        try {
            boolean isCellular = NetworkUtils.isCellularDataConnected(context);
            if (!isCellular) {
                NetworkSwitcher.getInstance(context).requestNetwork(new NetworkCallback() {
                    @Override
                    public void onLost() {

                        synchronized (lock) {
                            try {

                                lock.notifyAll();
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    @Override
                    public void onAvailable(Network newNetwork) {
                        network = newNetwork;

                        synchronized (lock) {
                            try {

                                lock.notifyAll();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                });
                // Waiting is skipped if the callback already delivered a network before this
                // check. onLost wakes the waiter early with network still null, which leads to the
                // failure report below.
                if (network == null) {
                    synchronized (lock) {
                        try {
                            lock.wait(3000);
                        } catch (InterruptedException e) {

                        }
                    }
                }

            }
            if (!isCellular && network == null) {

                callback.onResult(Carrier.CM, 1, "蜂窝网络切换失败", "");
                return;
            }

            // Both the raw URL and its normalized form are handed to HttpClient.
            String url = StringUtils.normalize(http.url);

            String str = HttpClient.getInstance(context).request(network, http.url, http.method, http.header, http.body, url, http.contentType).body;

            TextUtils.isEmpty("WEBDID_DEBUG");

            String errorMsg = "Response响应异常";
            if (str == null || str.length() <= 0) {

                callback.onResult(Carrier.CM, 1, errorMsg, "");
                return;
            }

            JSONObject jsonObject = new JSONObject(str);

            JSONObject body = jsonObject.optJSONObject("body");
            errorMsg = "body响应异常";
            if (body == null || body.length() <= 0) {

                callback.onResult(Carrier.CM, 1, errorMsg, "");
                return;
            }

            // A missing resultCode defaults to "-1" and a missing resultDesc to the failure text,
            // so an incomplete body is reported as status 1.
            String code = body.optString("resultCode", "-1");

            String msg = body.optString("resultDesc", "失败");

            if (code.equals("103000")) {

                // A success response without a token field yields "***" rather than an empty
                // string.
                String token = body.optString("token", "***");

                callback.onResult(Carrier.CM, 0, msg, token);
            } else {

                callback.onResult(Carrier.CM, 1, msg, "");
            }
        } catch (Throwable e) {

            // A QuickLoginException reports the text from its error object; other throwables use
            // getMessage, which may be null.
            String msg = e.getMessage();
            if (e instanceof QuickLoginException) {
                msg = ((QuickLoginException) e).error.msg;
            }

            callback.onResult(Carrier.CM, 1, msg, "");
        }
    }
}
