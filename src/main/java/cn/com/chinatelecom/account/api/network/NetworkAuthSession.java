/*
 * Gets a cellular network with internet capability and then sends an authentication request over
 * it, reporting the outcome as JSON to a ResultListener under a fresh request id. acquireNetwork
 * fills in the ResultRecord, stores a NetworkCallbackHolder in networkHolder and races a
 * NetworkAvailableCallback against a 2500 ms NetworkTimeoutRunnable, with the holder's completed
 * flag picking the winner. When a network arrives, performRequest runs the HTTP exchange on a
 * RequestExecutor thread inside a TimeoutTask bounded by the remaining total budget. The task's
 * finished flag decides whether the response or the timeout result is delivered, and the network
 * callback is unregistered after either path.
 */
package cn.com.chinatelecom.account.api.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.Helper;
import cn.com.chinatelecom.account.api.ResultListener;
import cn.com.chinatelecom.account.api.common.ErrorMessages;
import cn.com.chinatelecom.account.api.util.AuthTokenProvider;
import cn.com.chinatelecom.account.api.util.ConnectionUtils;
import cn.com.chinatelecom.account.api.util.DeviceInfo2;
import cn.com.chinatelecom.account.api.util.ErrorCodes;
import cn.com.chinatelecom.account.api.util.NetworkUtils2;
import cn.com.chinatelecom.account.api.util.ProtocolConstants;
import cn.com.chinatelecom.account.api.util.ResultRecord;
import cn.com.chinatelecom.account.api.util.ResultRecordRegistry;
import cn.com.chinatelecom.account.api.util.SdkHolder;
import cn.com.chinatelecom.account.api.http.AuthCache;
import cn.com.chinatelecom.account.api.http.AuthRequestConfig;
import cn.com.chinatelecom.account.api.http.HttpRequester;
import cn.com.chinatelecom.account.api.http.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkAuthSession {

    public Context context;
    public String appId;
    public String appKey;
    /**
     * Replaced on every acquireNetwork call, so unregisterCallback always acts on the holder of
     * the most recent acquisition.
     */
    public NetworkCallbackHolder networkHolder;

    public NetworkAuthSession(Context context, String appId, String appKey) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
    }

    /**
     * The timeout is the part of the total budget that is left after getting the network. If
     * network is null, the request is not bound to a network and no callback is unregistered
     * afterwards.
     */
    public final void performRequest(String scene, CtSetting setting, Network network, ResultListener listener, long timeout, String reqId, String netType, int type) {

        new RequestExecutor().execute(new TimeoutTask(timeout) {
            @Override
            public void onExecute() {
                JSONObject r = null;
                try {

                    // The stored time difference defaults to 0 when there is no context, no stored
                    // value or a read failure, and it is passed into the request body.
                    long differenceTime = 0;
                    if (context != null && !TextUtils.isEmpty("key_difference_time")) {
                        try {
                            differenceTime = context.getSharedPreferences("ct_account_api_sdk", Context.MODE_PRIVATE)
                                    .getLong("key_difference_time", 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String url;
                    String body;
                    // Only type 3 passes true to both the URL lookup and the body builder; every
                    // other type passes false.
                    if (type == 3) {
                        url = Helper.cepahsul(true);
                        body = ((AuthTokenProvider) SdkHolder.instance).buildRequest(context, appId, appKey, scene, differenceTime, true, "");
                    } else {
                        url = Helper.cepahsul(false);
                        body = ((AuthTokenProvider) SdkHolder.instance).buildRequest(context, appId, appKey, scene, differenceTime, false, "");
                    }
                    // The built body is JSON whose "p" becomes the POST payload and whose "k" is
                    // later handed to parseResponse. optString yields "" when either key is
                    // missing.
                    JSONObject root = new JSONObject(body);
                    String postBody = root.optString("p");
                    String postKey = root.optString("k");
                    AuthRequestConfig.Builder configBuilder = new AuthRequestConfig.Builder();
                    configBuilder.netType = netType;

                    configBuilder.cacheable = false;
                    // 仅在缓存未过期且地址格式有效时使用缓存地址
                    synchronized (AuthCache.class) {
                        if (System.currentTimeMillis() < AuthCache.expireTime
                                && AuthCache.address != null
                                && NetworkUtils2.ADDRESS_PATTERN.matcher(AuthCache.address).matches()) {
                            configBuilder.address = AuthCache.address;
                        } else {
                            configBuilder.address = null;
                        }
                    }

                    configBuilder.domain = ErrorMessages.decode(ProtocolConstants.HTTPS_URL);


                    configBuilder.reqId = reqId;
                    configBuilder.network = network;
                    // A missing setting or a value of 0 or less falls back to 5000 ms, so
                    // connTimeout 0 becomes 5000 while 3000 stays 3000; the read timeout follows
                    // the same rule.
                    configBuilder.connectTimeout = (null == setting || setting.connTimeout <= 0) ? 5000 : setting.connTimeout;
                    configBuilder.readTimeout = (null == setting || setting.readTimeout <= 0) ? 5000 : setting.readTimeout;
                    AuthRequestConfig config = new AuthRequestConfig(configBuilder);

                    HttpRequester httpRequester = new HttpRequester(context);
                    HttpResponse gpmResponse = httpRequester.requestHttp(url, postBody, 1, config);
                    // The response is parsed with the "k" value from the body, and the result is
                    // stored into the request's ResultRecord below.
                    r = ConnectionUtils.parseResponse(context, gpmResponse, postKey, network, true, reqId);
                    try {
                        int resultCode = r.optInt("result");
                        String msg = r.optString("msg");
                        // Both branches store the code and message, but only a nonzero result also
                        // keeps the POST payload as requestParams for diagnosis.
                        if (resultCode == 0) {
                            ResultRecord rh0 = ResultRecordRegistry.get(reqId);
                            rh0.resultCode = resultCode;
                            rh0.resultMsg = msg;
                        }else{
                            ResultRecord rh0 = ResultRecordRegistry.get(reqId);
                            rh0.resultCode = resultCode;
                            rh0.resultMsg = msg;
                            rh0.requestParams = postBody;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Throwable e) {
                    // Any Throwable while building, sending or parsing becomes result 80102, with
                    // the exception message kept as the record detail.
                    r = ErrorCodes.buildResult(80102, ErrorMessages.decode(ErrorCodes.MSG_REQUEST_ERROR));
                    ResultRecord rh = ResultRecordRegistry.get(reqId);
                    rh.setDetail("gpm ：" + e.getMessage());
                    rh.resultCode = 80102;
                    rh.resultMsg = ErrorMessages.decode(ErrorCodes.MSG_REQUEST_ERROR);
                    CtAuth.logThrowable("a", "GPM Throwable", e);
                }
                // The task's own lock and its finished flag make onExecute and onTimeout deliver
                // at most one result between them. Removing the notifier cancels the pending
                // main-thread timeout once the response has won.
                synchronized (this) {
                    if (!finished) {
                        finished = true;
                        try {
                            TimeoutTask.TimeoutNotifier notifier = timeoutNotifier;
                            if (notifier != null) {
                                TimeoutTask.mainHandler.removeCallbacks(notifier);
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        CtAuth.postResult(reqId, r, listener);
                    }
                }
                // This runs whether or not the result was delivered here, so the cellular request
                // is released even after a timeout.
                if (network != null) {
                    unregisterCallback(NetworkAuthSession.this);
                }
            }

            @Override
            public void onTimeout() {
                synchronized (NetworkAuthSession.this) {
                }
                synchronized (this) {
                    if (!finished) {
                        finished = true;
                        notifyResult(NetworkAuthSession.this, 80000, ErrorMessages.decode(ErrorCodes.MSG_TIMEOUT), reqId, 0, "", listener);
                    }
                }
                if (network != null) {
                    unregisterCallback(NetworkAuthSession.this);
                }
            }
        });
    }

    /**
     * Clearing networkCallback after unregistering makes repeat calls no-ops, which matters
     * because the timeout path, the response path and the error callbacks can all reach here.
     * Failures are only printed.
     */
    public static void unregisterCallback(NetworkAuthSession session) {
        NetworkCallbackHolder holder = session.networkHolder;
        if (holder != null) {
            try {
                if (holder.networkCallback != null) {
                    ((ConnectivityManager) holder.context.getSystemService(Context.CONNECTIVITY_SERVICE))
                            .unregisterNetworkCallback(holder.networkCallback);
                    holder.networkCallback = null;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * The total budget defaults to 10000 ms when the setting is missing or totalTimeout is 0 or
     * less. It covers both getting the network and the HTTP request.
     */
    public void acquireNetwork(String scene, CtSetting setting, int type, ResultListener listener) {
        long timeout = (null == setting || setting.totalTimeout <= 0) ? 10000 : setting.totalTimeout;
        final String reqId = NetworkUtils2.generateReqId();
        String traceId  = NetworkUtils2.getTraceId(context);
        String netType = ConnectionUtils.getNetType(type);
        ResultRecord rh = ResultRecordRegistry.get(reqId);
        rh.traceId = traceId;
        rh.netType = netType;
        rh.mode = "BOTH";
        rh.setDeviceInfo(DeviceInfo2.collect(context));
        // Getting the network is capped separately at 2500 ms, and the same value is reported as
        // the cost when that cap is hit.
        final long networkTimeoutMs = 2500L;
        final NetworkCallbackHolder holder = new NetworkCallbackHolder(this.context);
        networkHolder = holder;

        RequestCallback2 callback = new RequestCallback2() {
            /**
             * 网络请求成功
             * @param network
             * @param costTimeMillis, 获取网络耗时
             */
            @Override
            public void onNetworkAvailable(Network network, long costTimeMillis) {
                // With timeout 10000 and a cost of 1200, remain is 8800 and becomes
                // performRequest's timeout. With a cost of 9950, remain is 50, so a timeout result
                // is posted at once and no request is sent.
                long remain = timeout - costTimeMillis;
                if (remain > 100) {
                    performRequest(scene, setting, network, listener, remain, reqId, netType, type);
                } else {
                    /*如果剩余时间不超过100ms， 则不网络请求了，直接返回超时*/
                    unregisterCallback(NetworkAuthSession.this);
                    JSONObject r = ErrorCodes.buildResult(80000, ErrorMessages.decode(ErrorCodes.MSG_TIMEOUT));
                    CtAuth.postResult(reqId, r, listener);
                }
                // The network wait time is recorded in both branches.
                ResultRecord rh = ResultRecordRegistry.get(reqId);
                rh.setCostTime(costTimeMillis);
            }

            /**
             * 网络请求失败
             * @param costTimeMillis
             */
            @Override
            public void onNetworkError(long costTimeMillis) {
                unregisterCallback(NetworkAuthSession.this);
                // Errors report 80801, and notifyResult also removes the record from the registry.
                notifyResult(NetworkAuthSession.this, 80801, ErrorMessages.decode(ErrorCodes.MSG_NETWORK_ERROR), reqId, costTimeMillis, "", listener);
            }

            /**
             * 获取网络连接超时，无法连接到目标网络
             */
            @Override
            public void onNetworkTimeout() {
                unregisterCallback(NetworkAuthSession.this);
                // Timeouts report 80800 with cost 2500.
                notifyResult(NetworkAuthSession.this, 80800, ErrorMessages.decode(ErrorCodes.MSG_NETWORK_TIMEOUT), reqId, networkTimeoutMs, "", listener);
            }
        };

        long start = System.currentTimeMillis();
        try {
            // The timeout is armed before requestNetwork so it covers a callback that never comes.
            // It is not removed on success; the completed flag turns it into a no-op instead.
            NetworkCallbackHolder.mainHandler.postDelayed(new NetworkTimeoutRunnable(holder, callback), networkTimeoutMs);
            ConnectivityManager cm = (ConnectivityManager) holder.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder();
            requestBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            // Restricting the request to cellular transport with internet capability makes the
            // auth traffic go over mobile data even when other networks are active.
            requestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            holder.networkCallback = new NetworkAvailableCallback(holder, callback, start);
            cm.requestNetwork(requestBuilder.build(), holder.networkCallback);
        } catch (Throwable t) {
            // If registering throws, an error is reported only when neither the timeout runnable
            // nor onAvailable has already claimed the holder. This branch does not set completed
            // itself.
            boolean completed = false;
            synchronized (holder) {
                completed = holder.completed;
            }
            if (!completed) {
                callback.onNetworkError(System.currentTimeMillis() - start);
            }
        }
    }

    /**
     * Updates and then drops the request's record. It sends the listener a JSON string with
     * "result", "msg" and, when reqId is non-empty, "reqId"; the traceId argument is stored as the
     * record detail. A null listener gets nothing.
     */
    public static void notifyResult(NetworkAuthSession networkAuthSession, int result, String msg, String reqId, long costTime, String traceId, ResultListener listener) {
        ResultRecord rh = ResultRecordRegistry.get(reqId);
        rh.resultCode = result;
        rh.resultMsg = msg;
        rh.setCostTime(costTime);
        rh.setDetail(traceId);
        ResultRecordRegistry.remove(reqId);
        JSONObject r = new JSONObject();
        try {
            r.put("result", result);
            r.put("msg", msg);
            if (!TextUtils.isEmpty(reqId)) {
                r.put("reqId", reqId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = r.toString();
        if (listener != null) {
            listener.onResult(json);
        }
    }
}
