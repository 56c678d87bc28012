package com.garnerix.base.data.net;

import java.io.IOException;

import okhttp3.Request;
import okio.Buffer;

/**
 * Helpers for HttpLoggingInterceptor2's request and response log lines.
 */
final class Logger {
    static final String TAG = "Network";

    private Logger() {
    }

    static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** One header per line, each indented under the "requestHeaders:" label. */
    static String formatHeaders(String headers) {
        return headers.trim().replace("\n", "\n ");
    }

    /** The request body as UTF-8 text, or "" when there is none. */
    static String bodyToString(Request request) {
        if (request.body() == null) {
            return "";
        }
        try {
            Buffer buffer = new Buffer();
            request.newBuilder().build().body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            return "";
        }
    }
}
