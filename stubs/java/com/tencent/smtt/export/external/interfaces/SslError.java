// Stand-in for Tencent X5 (com.tencent.tbs:tbssdk): delegates to the platform android.webkit classes;
// there is no X5 engine and nothing is downloaded from Tencent's servers.
package com.tencent.smtt.export.external.interfaces;

/** An SSL error of a load; wraps android.net.http.SslError. */
public interface SslError {
    int getPrimaryError();

    String getUrl();
}
