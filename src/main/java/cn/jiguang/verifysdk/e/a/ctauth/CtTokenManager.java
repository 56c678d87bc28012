/*
 * Fetches a token for getToken by posting a signed and encrypted form to a pre-auth endpoint over
 * the mobile network. Results go to the one TokenCallback stored by preAuth. preAuth sends
 * directly when mobile is the active network, and otherwise asks NetworkRequester for a mobile
 * network and continues in mobileNetworkCallback. requestPreAuth parses an HTTP 200 reply with its
 * own key: result 0 calls onSuccess, 30002 hands each listed URL to the thread pool, and any other
 * result calls onFail. The singleton's context, credentials, listener and key are overwritten by
 * each call, so init must run before preAuth.
 */
package cn.jiguang.verifysdk.e.a.ctauth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import cn.jiguang.verifysdk.auth.provider.operator.ctauth.model.CtResponse;
import cn.jiguang.verifysdk.auth.provider.operator.ctauth.support.Encryptor;
import cn.jiguang.verifysdk.auth.provider.operator.ctauth.support.KeyHelper;
import cn.jiguang.verifysdk.auth.provider.operator.ctauth.support.NetworkRequestCallback;
import cn.jiguang.verifysdk.auth.provider.operator.ctauth.support.NetworkRequester;
import cn.jiguang.verifysdk.auth.provider.operator.ctauth.support.RsaUtils;
import cn.jiguang.verifysdk.auth.provider.operator.ctauth.support.TokenCallback;
import cn.jiguang.verifysdk.util.ActivityUtils2;
import cn.jiguang.verifysdk.util.HttpClient;
import cn.jiguang.verifysdk.util.HttpRequest;
import cn.jiguang.verifysdk.util.HttpResponse;
import cn.jiguang.verifysdk.util.Logger;

import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CtTokenManager {
    /**
     * Double-checked singleton; volatile so no thread sees a half-built instance.
     */
    private static volatile CtTokenManager instance;
    private Context context;
    private String appId;
    private String appSecret;
    private String encryptedKey;
    /**
     * Runs the 30002 follow-up requests. redirectCallback shuts it down after a success, after
     * which it accepts no new tasks until the next 30002 reply replaces it with a new pool.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * Replaced on every preAuth, so replies still in flight from an earlier call reach the newest
     * callback.
     */
    private TokenCallback listener;

    private CtTokenManager() {
    }

    public static CtTokenManager getInstance() {
        if (instance == null) {
            synchronized (CtTokenManager.class) {
                if (instance == null) {
                    instance = new CtTokenManager();
                }

            }

        }
        return instance;
    }


    /**
     * 回调
     */
    private NetworkRequestCallback mobileNetworkCallback = new NetworkRequestCallback() {
        @Override
        public void onFailure(int code, String msg, ConnectivityManager.NetworkCallback mCallback) {
            Logger.error("CtAuthor", msg);
            if (listener != null) {
                listener.onFail(code, "mobile network error:" + msg);
            }
            if (mCallback != null) {
                ConnectivityManager mCon = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (mCon != null) {
                    mCon.unregisterNetworkCallback(mCallback);
                }
            }
        }

        @Override
        public void onNetwork(Network network, String ip, ConnectivityManager.NetworkCallback mCallback) {
            try {
                requestPreAuth(network, ip);
            } finally {
                if (mCallback != null) {
                    ConnectivityManager mCon = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (mCon != null) {
                        mCon.unregisterNetworkCallback(mCallback);
                    }
                }
            }
        }
    };


    /**
     * A fresh key is generated on every call and used to decrypt that call's own reply. It is
     * also stored in encryptedKey, because a reply arriving through redirectCallback is
     * decrypted with the latest key. If RSA
     * encryption throws, paramKey is sent empty.
     */
    private void requestPreAuth(Network network, String url) {
        // The plaintext encrypted with key is the current time in milliseconds plus this fixed
        // business type.
        String timestamp = "jy";
        String key = KeyHelper.generateKey(null);
        encryptedKey = key;
        String paramStr = KeyHelper.encrypt("timestamp="+String.valueOf(System.currentTimeMillis())+"&bussinessType=" + timestamp, key);
        String paramKeyStr = "";
        RSAPublicKey rsaPublicKey;
        try {
            String pubKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC5se07mkN71qsSJHjZ2Z0+Z+4LlLvf2sz7Md38VAa3EmAOvI7vZp3hbAxicL724ylcmisTPtZQhT/9C+25AELqy9PN9JmzKpwoVTUoJvxG4BoyT49+gGVl6s6zo1byNoHUzTfkmRfmC9MC53HvG8GwKP5xtcdptFjAIcgIR7oAWQIDAQAB";
            // The embedded public key encrypts the symmetric key, which is sent as paramKey.
            rsaPublicKey = (RSAPublicKey) RsaUtils.parsePublicKey(pubKey);
            paramKeyStr = RsaUtils.encrypt(key,rsaPublicKey);
        } catch (Throwable e) {
            Logger.error("CtAuthor", e.getMessage());
        }
        // the signature covers the parameter values concatenated in order
        String preStr = appId + "Android-30100" + "json" + paramKeyStr + paramStr + "1.5";
        // Signed with appSecret, so init must have set it first. The fields in body follow the
        // same order as preStr.
        String sign = Encryptor.encode(Encryptor.sign(preStr,appSecret));
        String body = "appId=" + appId + "&clientType=" + "Android-30100" + "&format=" + "json" + "&paramKey=" + paramKeyStr + "&paramStr=" + paramStr + "&version=" + "1.5" + "&sign=" + sign;
        HttpRequest request = new HttpRequest(url);
        request.setNetwork(network);
        request.setConnectTimeout(20000);
        request.setReadTimeout(20000);
        request.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
        HttpResponse  response = HttpClient.execute(request, body, null);
        int code = response.getCode();
        String content = response.getContent();
        // Only a 200 body is parsed. Any other status goes to onFail with the HTTP status as the
        // code and the raw body as the message.
        if (code == 200) {
            Logger.info("CtAuthor", "content:" + content);
            CtResponse ctResponse = new CtResponse();
            // Parsed with the local key rather than encryptedKey, so a later call that overwrites
            // the field does not affect this reply.
            ctResponse.parse(content, key);
            if (ctResponse.getResultCode() == 0) {
                if (listener != null) {
                    listener.onSuccess(ctResponse.getResultCode(), ctResponse.getToken(), ctResponse.getMessage(), ctResponse.getOperator());
                }
            } else if (ctResponse.getResultCode() == 30002) {
                ArrayList<String> urls = ctResponse.getTokenList();
                // A pool shut down by an earlier redirect success is replaced here, because
                // execute would reject new tasks on it.
                if (executor.isShutdown()) {
                    executor = Executors.newFixedThreadPool(5);
                }
                for (int i = 0; i < urls.size(); i++) {
                    String weburl = urls.get(i);
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Rechecked inside each task, because the active network may have
                                // changed since the first request.
                                if (ActivityUtils2.isActiveNetworkMobile(context)) {
                                    requestPreAuth(null, weburl);
                                } else {
                                    NetworkRequester.request(context, weburl, redirectCallback);
                                }
                            } catch (Throwable e) {
                                if (listener != null) {
                                    listener.onFail(30002, "recheck token error:" + e.getMessage());
                                }
                            }
                        }
                    });
                }
            } else {
                if (listener != null) {
                    listener.onFail(ctResponse.getResultCode(), ctResponse.getMessage());
                }
            }

        }else {
            if (listener != null) {
                listener.onFail(code, content);
            }
        }

    }

    /**
     * Must come before preAuth: requestPreAuth signs with appSecret, and the callbacks use context
     * to reach ConnectivityManager.
     */
    public void init(Context context, String appId, String appSecret) {
        this.context = context;
        this.appId = appId;
        this.appSecret = appSecret;
    }


    public void preAuth(TokenCallback callback) {
        // Stored first, so every branch below and all later replies report to this callback.
        this.listener = callback;

        // With no mobile network available at all, nothing is sent and -10001 is reported. The
        // callback is null-checked only on this branch.
        if (ActivityUtils2.isMobileNetworkAvailable(context, false)) {
            if (ActivityUtils2.isActiveNetworkMobile(context)) {
                requestPreAuth(null, "https://id6.me/auth/preauth.do");
            } else {
                NetworkRequester.request(context, "https://id6.me/auth/preauth.do", mobileNetworkCallback);
            }
        } else {
            if (callback != null) {
                callback.onFail(-10001, "取号失败，手机网络不可用");
            }
        }
    }

    /**
     * Failures, non-200 replies and non-zero results go to onFail, as in requestPreAuth. On
     * success the pool is shut down: tasks already queued still run, but no new ones are accepted.
     */
    private NetworkRequestCallback redirectCallback = new NetworkRequestCallback() {
        @Override
        public void onFailure(int code, String msg, ConnectivityManager.NetworkCallback mCallback) {
            Logger.error("CtAuthor", "redirectCallback error:" + msg);
            if (listener != null) {
                listener.onFail(code, "redirect error:" + msg);
            }
            if (mCallback != null) {
                ConnectivityManager mCon = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (mCon != null) {
                    mCon.unregisterNetworkCallback(mCallback);
                }
            }
        }

        @Override
        public void onNetwork(Network network, String ip, ConnectivityManager.NetworkCallback mCallback) {
            // The ip argument is used as the request URL. It is sent without a body, headers or
            // timeouts set, unlike requestPreAuth.
            HttpRequest request = new HttpRequest(ip);
            request.setNetwork(network);
            HttpResponse response = HttpClient.execute(request);
            int code = response.getCode();
            String content = response.getContent();
            if (code == 200) {
                Logger.info("CtAuthor", "content:" + content);
                CtResponse ctResponse = new CtResponse();
                // Decrypted with encryptedKey, which is the key of the most recent requestPreAuth
                // call, not necessarily the one that produced this URL.
                ctResponse.parse(content, encryptedKey);
                if (ctResponse.getResultCode() == 0) {
                    if (listener != null) {
                        listener.onSuccess(ctResponse.getResultCode(), ctResponse.getToken(), ctResponse.getMessage(), ctResponse.getOperator());
                    }
                    if (!executor.isShutdown()) {
                        executor.shutdown();
                    }
                } else if (listener != null) {
                    listener.onFail(ctResponse.getResultCode(), ctResponse.getMessage());
                }
            } else if (listener != null) {
                listener.onFail(code, content);
            }
            // The network callback is unregistered only after the response has been handled.
            if (mCallback != null) {
                ConnectivityManager mCon = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (mCon != null) {
                    mCon.unregisterNetworkCallback(mCallback);
                }
            }
        }
    };

}
