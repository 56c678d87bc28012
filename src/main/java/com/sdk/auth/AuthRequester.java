/*
 * Runs one authentication request and reports its result at most once through a CallBack. The
 * constructor starts a timeout on the main thread. requestAuth first tries an unexpired cached
 * response, then applies a ten-minute call limit. It then encrypts the request body with a random
 * AES key and IV, wraps that key with the configured RSA public key, signs the sorted query and
 * hands a PriorityAsyncTask to the shared thread pool. notifySuccess, notifyFailed and the timeout
 * all cancel the pending timeout and clear the callback, so whichever comes first is the only one
 * delivered.
 */
package com.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sdk.base.api.CallBack;
import com.sdk.base.framework.bean.DataInfo;
import com.sdk.base.framework.utils.app.AppUtils;
import com.sdk.base.module.manager.SDKManager;
import com.sdk.cache.CacheKeys;
import com.sdk.callback.ResponseCallback;
import com.sdk.config.SdkConfig;
import com.sdk.core.BuildFlags;
import com.sdk.core.NetworkClient;
import com.sdk.crypto.HexUtil;
import com.sdk.crypto.RandomUtil;
import com.sdk.decrypt.ResponseDecrypter;
import com.sdk.executor.ExecutorService2;
import com.sdk.executor.ExecutorTask;
import com.sdk.executor.ThreadPools;
import com.sdk.factory.RequestFactory;
import com.sdk.request.BaseRequest;
import com.sdk.request.RequestListener2;
import com.sdk.rsa.RsaKeyLoader;
import com.sdk.sign.UrlSigner;
import com.sdk.storage.CacheStore;
import com.sdk.task.PriorityAsyncTask;
import com.sdk.task.RequestParams;
import com.sdk.task.TaskParams;
import com.sdk.util.AppState;
import com.sdk.util.Log2;

import java.nio.charset.Charset;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;

import org.json.JSONObject;

/**
 * APP认证请求封装类
 */
public class AuthRequester<T> {
    /**
     * 构建
     *
     * @param context        上下文
     * @param timeOut        网络超时时间
     * @param responseHandle 回调句柄
     */
    public AuthRequester(Context context, int timeOut, CallBack<T> responseHandle) {
        // The timeout is armed here, before requestAuth runs, so it also covers the cache lookup
        // and rate-limit steps.
        this.handle = responseHandle;
        this.context = context;
        // A non-positive timeOut falls back to 30 seconds: timeOut 0 gives 30000 ms, and timeOut 5
        // gives 5000 ms.
        final long s = (timeOut <= 0 ? 30 : timeOut) * 1000;
        timeoutTask = new TimeoutTask(s);
        timeoutTask.handler.postDelayed(timeoutTask, timeoutTask.timeoutMillis);
        // Each construction replaces the shared AppState.state; ResponseDecrypter appends its
        // decryption errors to that object's log list.
        AppState.state = new NetworkClient();
    }

    public Context context;

    public static Boolean DEBUG_FLAG = BuildFlags.DEBUG;
    /**
     * Removed from the handler by either notify method; its run method reads task to cancel
     * in-flight work.
     */
    public TimeoutTask timeoutTask;
    /**
     * Assigned at the end of requestAuth and left null on every path that starts no network task;
     * TimeoutTask cancels it only when it is non-null.
     */
    public PriorityAsyncTask task;

    /**
     * Set to null after the first notify call, so any later success, failure or timeout reaches no
     * callback.
     */
    public CallBack<T> handle;

    /**
     * tokenType selects the cache key and is sent as serviceType; a value of 1 also strips
     * fakeMobile from a cached response.
     */
    public void requestAuth(final int tokenType) {
        final Context context = this.context;
        // 取缓存
        String resp = null;
        try {
            if (SDKManager.cacheSwitch) {
                final String key = CacheKeys.buildKey(tokenType, "CUCC");
                if (Log2.isNotEmpty(key)) {
                    String se = CacheStore.load(context, key);
                    if (Log2.isNotEmpty(se)) {
                        // A stored entry is encrypted JSON, a hyphen, then the access type. An
                        // entry without a hyphen throws here, the outer catch handles it and resp
                        // stays null.
                        String data = se.split("-")[0];
                        String accessType = se.split("-")[1];
                        se = ResponseDecrypter.decrypt(data);
                        boolean outData = true;
                        try {
                            JSONObject jsonObject = new JSONObject(se);
                            // An entry is usable only while its exp field, in milliseconds, is not
                            // earlier than now. A missing exp reads as 0, and a null decrypt
                            // result fails parsing, so both count as stale.
                            if (jsonObject.optLong("exp") >= System.currentTimeMillis()) {
                                outData = false;
                            }
                        } catch (Exception e) {
                            Log2.logWarn(ResponseDecrypter.TAG, "out data error" + e, ResponseDecrypter.DEBUG_FLAG);
                            outData = true;
                        }
                        if (!outData) {
                            Log2.log("a", "can use cache", CacheKeys.DEBUG_FLAG);
                            JSONObject jsonObject = null;
                            jsonObject = new JSONObject(se);
                            if (tokenType == 1) {
                                jsonObject.remove("fakeMobile");
                            }
                            // The access type is re-attached so that one string carries both
                            // values to the check below.
                            resp = jsonObject.toString() + "-" + accessType;
                        } else {
                            Log2.log("a", "OutDate cache invalid", CacheKeys.DEBUG_FLAG);
                        }
                    }
                }
            }
        } catch (Exception e) { //捕获异常
            resp = null;
        }
        //读取本地的缓存
        if (Log2.isNotEmpty(resp)) {
            // The split uses the last hyphen because the JSON text itself may contain hyphens; the
            // access type is then passed as the id argument of notifySuccess.
            int sep = resp.lastIndexOf("-");
            String accessType = resp.substring(sep + 1);
            resp = resp.substring(0, sep);
            notifySuccess(0, "成功", 100, (T) resp, accessType);
            return;
        }
        // 流控
        int flag = 0;
        // access_limit_time marks the start of a 600000 ms (ten-minute) window, and
        // access_limit_count is compared against 30 inside it. For example, a call 5 minutes in
        // with a stored count of 31 is refused, while a call at 11 minutes restarts the window
        // with count 0.
        Long a = CacheStore.getLong(context, "access_limit_time");
        long t = System.currentTimeMillis(); //目前时间（毫秒）
        if (a == null) { //如果第一次没有缓存，则放入当前时间
            flag = 1;
            CacheStore.putLong(context, "access_limit_time", t);
        } else { //有缓存则计算时间差
            if (t - a > 60 * 10 * 1000) { //超过有效时间，则需要重新放入一个时间，以及初始化限制的次数
                flag = 1;
                CacheStore.putLong(context, "access_limit_time", t);
                CacheStore.putLong(context, "access_limit_count", 0L);
            } else { //在有效时间内，则进行次数判断
                Long b = CacheStore.getLong(context, "access_limit_count");
                if (b != null) {
                    flag = b <= 30 ? 1 : 0;//10分钟调用30次
                } else {
                    flag = 1;
                    CacheStore.putLong(context, "access_limit_count", 0L);
                }
            }
        }
        if (flag == 0) {
            notifyFailed(1, 201001, "操作频繁请,稍后再试");
            return;
        }

        final ResponseCallback<T> responseCallback = new ResponseCallback<T>() {
        };
        // The operation supplies baseUrl, appContext and the encryption and fail helpers used
        // below. From here on, errors go through operation.fail rather than notifyFailed.
        BaseRequest<T> operation = new RequestFactory<>(context, responseCallback);
        final DataInfo body = new DataInfo();
        body.put("serviceType", tokenType);
        body.put("privateIp", AppUtils.getLocalIPAddress());
        body.put("newVersion", "10");

        // 启动异步任务
        String baseUrl = operation.baseUrl;
        final RequestListener2 listener = new RequestListener2<T>(operation);
        PriorityAsyncTask task = null;
        if (!Log2.isEmpty(baseUrl)) {
            try { // 构建查询参数
                TreeMap<String, Object> query = new TreeMap<>();
                // A fresh 16-character key and IV are made for each request; their 32-character
                // concatenation is what gets RSA-wrapped.
                String aesKey = RandomUtil.randomString(16);
                String aesIv = RandomUtil.randomString(16);
                String apiKey = AppUtils.getApiKey(operation.appContext, "com.cucc.sdk.api_key");
                String publicKey = SdkConfig.publicKey;
                String[] check = {
                        apiKey, publicKey
                };
                boolean isNull = false;
                for (String s : check) {
                    if ((s == null || s.length() < 1) && Log2.isEmpty(s)) {
                        isNull = true;
                        break;
                    }
                }
                // An empty api key or public key stops the request with 101004 before any
                // encryption happens.
                if (isNull) {
                    operation.fail(1, 101004, "ApiKey或PublicKey不能为空");
                } else {
                    String params = operation.encryptParams(body, aesKey, aesIv);
                    // 用RSA公钥加密aes key与iv
                    String paramsKey = null;
                    boolean keyFailed = false;
                    try {
                        PublicKey rsaKey = RsaKeyLoader.loadPublicKey(publicKey);
                        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                        cipher.init(Cipher.ENCRYPT_MODE, rsaKey);
                        // The key and IV are sent as hex-encoded RSA ciphertext. ResponseDecrypter
                        // undoes the same layout on responses by splitting the first 16 characters
                        // from the rest.
                        paramsKey = HexUtil.encode(cipher.doFinal((aesKey + aesIv).getBytes(Charset.defaultCharset()))).toString();
                    } catch (Exception e) {
                        keyFailed = true;
                        operation.fail(1, 101006, "公钥出错");
                        Log2.logError("com.sdk.g.b", "公钥出错：" + e, BaseRequest.DEBUG_FLAG);
                    }
                    // After a key failure no task is built, so this.task stays null.
                    if (!keyFailed) {
                        // step 3: with params in query map。
                        query.put("apiKey", apiKey);
                        query.put("params", params);
                        query.put("paramsKey", paramsKey);
                        // step 5: with sign in query map.
                        String sign = UrlSigner.buildSignedUrl(apiKey, "/dro/netm/v1.0/qc", query);
                        // step 6: build headers map.
                        HashMap<String, String> headers = new HashMap<String, String>(16);
                        // If signing returned null, the request still goes out, just without sign
                        // fields or headers.
                        if (Log2.isNotEmpty(sign)) {
                            query.put("sign", sign);
                            query.put("sign_Type", "B");
                            headers.put("sign", sign);
                            headers.put("api-protocol", "1.1");
                        }
                        RequestParams<T> extTask = new RequestParams<T>();
                        if (Log2.isNotEmpty("POST")) {
                            extTask.method = "POST";
                        }
                        extTask.url = baseUrl + "/dro/netm/v1.0/qc";
                        extTask.listener = listener;
                        extTask.retries = 0;
                        extTask.queryParams = query;
                        extTask.headers = headers;

                        TaskParams<T> taskParams = new TaskParams<T>(operation.appContext, extTask);
                        task = new PriorityAsyncTask(taskParams);
                        Object[] args = {taskParams};
                        Executor executor = ThreadPools.executor;
                        if (task.executed) {
                            throw new IllegalStateException("Cannot execute task: the task is already executed.");
                        }
                        task.executed = true;
                        task.worker.params = args;
                        // The cast requires ThreadPools.executor to be an ExecutorService2; the
                        // wrapped future is handed straight to its delegate.
                        ExecutorTask runnable = new ExecutorTask(task.future);
                        ((ExecutorService2) executor).delegate.execute(runnable);// 执行异步任务，处理请求。
                    }
                }
            } catch (Exception e) {
                // Any exception while building or submitting the request is reported as 302002.
                AppState.recordError(e.toString());
                operation.fail(1, 302002, "网络访问异常");
                Log2.logError("com.sdk.g.b", e.toString(), BaseRequest.DEBUG_FLAG);
            }
        } else {
            operation.fail(1, 101008, "未检测到域名");
        }
        // Stored only now so that TimeoutTask can cancel the running request; on failure branches
        // it is null, and a timeout then only reports 101005.
        this.task = task;
        return;
    }

    public final void notifyFailed(int type, int code, String msg) {
        // Uses the shared request id, or a random 20-character id when none is set.
        String id = AppState.getInstance().requestId;
        if (Log2.isEmpty(id)) {
            id = RandomUtil.randomString(20);
        }
        final TimeoutTask s = this.timeoutTask;
        if (s != null) {
            // Removing the posted TimeoutTask stops a timeout from firing after this result.
            s.handler.removeCallbacks(s);
        }
        if (handle != null) {
            handle.onFailed(type, code, msg, id);
            handle = null;
        }
    }

    public final void notifySuccess(int type, String msg, int code, T data, String id) {
        // Unlike notifyFailed, the id comes from the caller; the cache path passes the access type
        // here.
        if (Log2.isEmpty(id)) {
            id = RandomUtil.randomString(20);
        }
        final TimeoutTask s = this.timeoutTask;
        if (s != null) {
            s.handler.removeCallbacks(s);
        }
        if (handle != null) {
            handle.onSuccess(type, msg, code, data, id);
            handle = null;
        }
    }

    /**
     * The constructor posts this on the main looper, so run executes on the main thread.
     */
    public class TimeoutTask implements Runnable {
        public Handler handler = new Handler(Looper.getMainLooper());
        public long timeoutMillis;

        public TimeoutTask(long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
        }

        @Override
        public void run() {
            if (task != null) {
                Log2.logWarn("com.sdk.v.a", "超时，已取消请求", DEBUG_FLAG);
                // 取消正在执行的任务
                PriorityAsyncTask running = task;
                // The task is marked cancelled first; future.cancel(true), which may interrupt the
                // worker, is tried only if the cancelled flag was not already set.
                running.status = PriorityAsyncTask.Status.CANCELLED;
                if (!running.cancelled.get()) {
                    try {
                        running.cancelled.set(true);
                        running.future.cancel(true);
                    } catch (Throwable t) {
                        Log2.logError("PriorityAsyncTask", t.getMessage(), running.debug);
                    }
                }
            }
            // Reported whether or not a task existed to cancel.
            notifyFailed(1, 101005, "超时");
        }
    }

}
