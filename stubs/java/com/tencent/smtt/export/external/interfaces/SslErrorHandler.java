// Stand-in for Tencent X5 (com.tencent.tbs:tbssdk): delegates to the platform android.webkit classes;
// there is no X5 engine and nothing is downloaded from Tencent's servers.
package com.tencent.smtt.export.external.interfaces;

/** Decides an SSL error; wraps android.webkit.SslErrorHandler. */
public interface SslErrorHandler {
    void proceed();

    void cancel();
}
