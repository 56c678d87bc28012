/*
 * OkHttp interceptor that, when enabled at construction, lets the request run and then writes two
 * info logs under the "Network" tag: one with the method, URL, headers and request body, and one
 * with the status, headers and response body. Reading the body consumes it, so the response is
 * rebuilt around a fresh body holding the same bytes before it is returned. When disabled, it only
 * forwards the request.
 */
package com.garnerix.base.data.net;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.garnerix.camera.impl.DrmProvider;
import com.blankj.utilcode.util.LogUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import text.TextBuilders;

public final class HttpLoggingInterceptor2 implements Interceptor {
    public Builder builder;
    public final boolean loggingEnabled;

    static {
        Charset.forName("UTF-8");
    }

    public static class Builder {
        public boolean enabled;

        public Builder() {
            new Headers.Builder();
        }


    }

    public HttpLoggingInterceptor2(Builder builder, DrmProvider drmProvider) {
        this.builder = builder;
        // The flag is copied once, so changing builder.enabled after construction has no effect on
        // this interceptor.
        this.loggingEnabled = builder.enabled;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        if (loggingEnabled) {
            Request request = chain.request();

            //请求开始时间
            final long requestStartTime = System.nanoTime();
            TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - requestStartTime);

            //执行请求
            Response response = chain.proceed(request);

            //打印请求日志
            String tag = Logger.TAG;
            // Request logging runs only after proceed returns, so a call that throws IOException
            // produces no log at all.
            String url = request.url().toString();
            String requestHeaders = request.headers().toString();
            String requestBody = TextBuilders.concatTwoStrings(" requestBody:", Logger.bodyToString(request));
            StringBuffer requestLog = new StringBuffer().append("\n method: ").append(request.method())
                    .append("     URL: ").append(url).append("\n requestHeaders: ");
            // Empty header text is replaced by an empty string rather than passed to
            // Logger.formatHeaders.
            boolean noRequestHeaders = Logger.isEmpty(requestHeaders);
            String empty = "";
            LogUtils.log(LogUtils.I, "Network", requestLog.append(noRequestHeaders ? "" : Logger.formatHeaders(requestHeaders))
                    .append("\n ").append("\n ").append(requestBody).toString());

            //打印返回值
            String responseHeaders = response.headers().toString();
            int code = response.code();
            boolean success = response.isSuccessful();
            // The array starts empty, so a response without a body logs empty text and later gets
            // an empty body back instead of none.
            byte[] bytes = new byte[0];
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                // bytes() reads the whole body into memory and closes it, which is why the
                // response has to be rebuilt before it is returned.
                bytes = responseBody.bytes();
            }
            // The bytes are decoded with the platform default charset.
            String responseText = new String(bytes);
            String responseUrl = request.url().toString();
            request.headers().toString();
            Logger.bodyToString(request);
            // This text is built even for images. The URL check below only picks which line is
            // logged: a URL such as /img/a.png?w=2 logs "responseBoby: is picture", because the
            // match is a plain substring test.
            String responseLine = TextBuilders.concatTwoStrings(" responseBoby:", responseText);
            // 图片不打印返回内容
            String responseLog = responseUrl.contains(".jpg") || responseUrl.contains(".png")
                    ? "responseBoby: is picture" : responseLine;
            TextUtils.isEmpty(null);
            LogUtils.log(LogUtils.I, "Network",
                    new StringBuffer().append("\n URL: ").append(request.url()).append("\n method: ").append(request.method())
                    .append("     status code:").append(code).append("     is success:").append(success).append("\n ")
                    .append("\n responseHeaders: ").append(!Logger.isEmpty(responseHeaders) ? Logger.formatHeaders(responseHeaders) : empty)
                    .append("\n\n ").append(responseLog)
                    .toString());

            //返回新的流
            MediaType contentType = responseBody != null ? responseBody.contentType() : null;
            // The new body carries the original content type, or null when there was no body.
            // newBuilder keeps the status, headers and the rest of the response.
            ResponseBody body = ResponseBody.create(contentType, bytes);
            return response.newBuilder().body(body).build();
        } else {
            //不打印log
            return chain.proceed(chain.request());
        }
    }
}
