/*
 * Base for requests that the dispatcher queues and sends. Subclasses supply the HTTP method and
 * the success and error handlers. This class turns a relative path into a full URL on a default
 * HTTPS host. It also marks PreAuthRequest instances for form encoding and for a switch to
 * cellular data. The worker and dispatcher read the fields directly, and check cancelled just
 * before sending.
 */
package cc.quicklogin.network;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import cc.quicklogin.device.CommonPrefs;
import cc.quicklogin.error.QuickLoginException;
import cc.quicklogin.sdk.request.PreAuthRequest;

import text.TextBuilders;

public abstract class ApiRequest {
    public Context context;
    public String url;
    public JSONObject params;
    /**
     * When non-null, this is sent as the request content instead of params.
     */
    public Object body;
    public ResultCallback2 callback;
    public boolean cancelled;

    public ApiRequest(Context context, String url, JSONObject params, ResultCallback2 callback) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    public boolean isFormEncoded() {
        return this instanceof PreAuthRequest;
    }

    public abstract boolean isGet();

    public boolean needsNetworkSwitch() {
        return this instanceof PreAuthRequest;
    }

    public int getPriority() {
        return 0;
    }

    public abstract void onSuccess(HttpClientResponse response);

    public abstract void onError(QuickLoginException exception);

    public void onBeforeRequest() {

    }

    public String buildUrl() {
        if (!url.startsWith("http") && getHost() != null) {
            return TextBuilders.newBuilderWith("https://").append(getHost()).append("/").append(url).toString();
        }
        return url;
    }

    public String getHost() {
        return url.startsWith("http") ? null : "api.sdk.example";
    }

    public CommonPrefs getStorage() {
        return CommonPrefs.getInstance(context);
    }

    public Map<String, String> getHeaders() {
        return null;
    }
}
