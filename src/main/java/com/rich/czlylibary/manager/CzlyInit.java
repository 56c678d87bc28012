/*
 * Holds the SDK's process-wide settings in one instance reached through getInstance, and builds
 * the HTTP stack from them. Callers set values such as channel code, uid, device data and timeout,
 * then call init once with the Application. HttpHelper and ResultCallbackAdapter read these fields
 * back for each request's headers, body encryption and response decryption. setDebugMode and
 * setTimeout affect the client only if called before init, because initHttpClient reads
 * DebugConfig.enabled and timeout while building it.
 */
package com.rich.czlylibary.manager;

import android.app.Application;
import android.util.Log;

import com.rich.czlylibary.http.HttpManager;
import com.rich.czlylibary.http.cache.CacheMode;

import com.rich.czlylibary.http.interceptor.HttpLoggingInterceptor;
import com.rich.czlylibary.util.AppContext;
import com.rich.czlylibary.util.DebugLog;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class CzlyInit {
    private String appId;
    private String uid;
    private String appKey;
    private String phoneNumber;
    private String deviceId;
    private String publicKey;
    private String channelCode;
    /**
     * Only "2" turns debug logging on; this default, like any other value, leaves it off.
     */
    private String debugMode = "1";
    /**
     * -1 means "not set" and makes initHttpClient use 10000 ms.
     */
    private long timeout = -1;
    private String secretToken;


    /**
     * The enum constant creates the single CzlyInit when the enum is first used; JVM class
     * initialisation makes this happen once even across threads.
     */
    public enum Instance {
        CZLYINIT;
        private CzlyInit czlyInit;

        private Instance() {
            czlyInit = new CzlyInit();
        }

        public CzlyInit getCzlyInit() {
            return czlyInit;
        }

    }

    private CzlyInit() {
    }

    public static CzlyInit getInstance() {
        return Instance.CZLYINIT.getCzlyInit();
    }

    private void initHttpClient(Application app) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
		// Read only while the client is built, so changing debug mode after init neither adds nor
		// removes the logging interceptor.
		if (DebugConfig.enabled) {
			HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor("MiguHttp");
			//log打印级别，决定了log显示的详细程度
			httpLoggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
			httpLoggingInterceptor.setLogLevel(Level.INFO);
			builder.a(httpLoggingInterceptor);
		}

        // Only exactly -1 selects the default. Any other value, including 0, goes unchanged to all
        // three builder calls; for example, setTimeout(5000) passes 5000 ms to each.
        if (timeout == -1) {
            //如果不设置超时则默认为10000毫秒
            builder.b(10000, TimeUnit.MILLISECONDS);
            builder.d(10000, TimeUnit.MILLISECONDS);
            builder.f(10000, TimeUnit.MILLISECONDS);
        } else {
            builder.b(timeout, TimeUnit.MILLISECONDS);
            builder.d(timeout, TimeUnit.MILLISECONDS);
            builder.f(timeout, TimeUnit.MILLISECONDS);
        }

        //使用builder构建一个OkHttpClient传入给HttpManager使用

        HttpManager.getInstance().
                init(app).
                setOkHttpClient(new OkHttpClient(builder)).
                setCacheMode(CacheMode.NO_CACHE).
                setCacheTime(-1L).
                setRetryCount(1);


    }

    private void initHelper(Application app) {
        AppContext.setApp(app);
    }

    /**
     * Builds the client first, then stores the Application. HttpHelper reads AppContext.getApp()
     * for the package name, so no request should be made before this returns. Returns this so
     * calls can be chained.
     */
    public CzlyInit init(Application app) {
        initHttpClient(app);
        initHelper(app);
        return this;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getDebugMode() {
        return debugMode;
    }

    public void setDebugMode(String debugMode) {
        this.debugMode = debugMode;
        // Only the exact string "2" enables both DebugLog and DebugConfig, and also writes the
        // library version to the error log. null or any other value disables both.
        if ("2".equals(debugMode)) {
            DebugLog.setDebug(true);
			DebugConfig.enabled = true;
            Log.e("MiguVersionName", "2.1.9");
        } else {
            DebugLog.setDebug(false);
			DebugConfig.enabled = false;
        }
    }

    public String getSecretToken() {
        return secretToken;
    }

    public void setSecretToken(String secretToken) {
        this.secretToken = secretToken;
    }
}
