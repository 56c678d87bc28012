/*
 * Stand-in for the Ayla device SDK (renamed com.mitenia.aylasdk, served by no registry): AylaAPIRequest,
 * one HTTP request to a device or the cloud with its result listeners. Here it only carries the
 * URL and the listeners; whoever sends it reports back through them.
 */
package com.mitenia.aylasdk;

import com.android.volley.Response;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

import java.util.Map;

public class AylaAPIRequest<T> {
    private final String url;
    private final Response.Listener<T> successListener;
    private final ErrorListener errorListener;

    public AylaAPIRequest(int method, String url, Map<String, String> headers, Class<T> responseClass,
                          AylaSessionManager sessionManager, Response.Listener<T> successListener,
                          ErrorListener errorListener) {
        this.url = url;
        this.successListener = successListener;
        this.errorListener = errorListener;
    }

    public String getUrl() {
        return url;
    }

    /** Reports a failure to the error listener. */
    public void deliverError(AylaError error) {
        if (errorListener != null) errorListener.onErrorResponse(error);
    }
}
