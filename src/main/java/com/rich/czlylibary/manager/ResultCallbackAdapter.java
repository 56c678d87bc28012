/*
 * Turns the HTTP layer's string callbacks into the SDK's ResultCallback events. A successful HTTP
 * reply is decrypted with the channel-code cipher and parsed into the requested Result subclass.
 * It is reported as success only when its resCode is "000000". Transport failures are reported
 * with code "70000", and decryption or parsing problems with "90000". Start and finish are passed
 * through to the wrapped callback.
 */
package com.rich.czlylibary.manager;

import android.text.TextUtils;

import com.rich.czlylibary.bean.Result;
import com.rich.czlylibary.http.callback.StringCallback;
import com.rich.czlylibary.http.model.HttpResponse;
import com.rich.czlylibary.http.request.base.Request;
import com.rich.czlylibary.sdk.ResultCallback;
import com.rich.czlylibary.util.CryptoUtil;
import com.rich.czlylibary.util.DebugLog;
import com.rich.czlylibary.util.JsonUtil;
import com.rich.czlylibary.util.Preconditions;
import com.rich.gson.JsonSyntaxException;

public class ResultCallbackAdapter<T extends Result> extends StringCallback {

    private ResultCallback<T> callback;
    private CryptoUtil cipher;
    private Class<T> resultClass;

    public ResultCallbackAdapter(ResultCallback<T> callback, Class<T> resultClass) {
        Preconditions.checkNotEmpty(resultClass, "Class");
        this.callback = callback;
        this.resultClass = resultClass;
        try {
            cipher = new CryptoUtil(CzlyInit.getInstance().getChannelCode());
        } catch (Exception e) {
            e.printStackTrace();
            // A null cipher makes every later decrypt throw; that is caught in decryptResponse and
            // ends as "decrypt failed!".
            cipher = null;
        }
    }

    // 解密响应内容并解析为结果对象
    private void decryptResponse(HttpResponse<String> response) {
        String body = "";
        try {
            // Any exception here, including one from a null cipher, leaves body empty, which is
            // then reported as "90000".
            body = cipher.decrypt(response.getBody());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (TextUtils.isEmpty(body)) {
                callback.onFailed("90000", "decrypt failed!");
                return;
            }
            Result result = JsonUtil.fromJson(body, resultClass);
            if (result == null) {
                callback.onFailed("90000", "service data not applicable! entity == null" + body);
                return;
            }
            // A resCode of "000000" goes to onSuccess with the parsed object. Any other code,
            // including null, goes to onFailed along with the whole decrypted body text.
            if ("000000".equals(result.getResCode())) {
                ((ResultCallback) callback).onSuccess(result);
            } else {
                callback.onFailed(result.getResCode(), body);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            callback.onFailed("90000", "service data not applicable! = " + body);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        DebugLog.log("onFinish");
        callback.onFinish();
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);
        callback.onStart();
        DebugLog.log("onStart");
    }

    @Override
    public void onFailed(HttpResponse<String> response) {
        super.onFailed(response);
        DebugLog.log("onFailed");
        // Reports the exception text carried by the failed response under code "70000".
        callback.onFailed("70000", response.getException().toString());
    }

    @Override
    public void onSuccess(HttpResponse<String> response) {
        // super.onSuccess is not called, so the reply is handled only by decryptResponse.
        DebugLog.log("onSuccess");
        decryptResponse(response);
    }

}
