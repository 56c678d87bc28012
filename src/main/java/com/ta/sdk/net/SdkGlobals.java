/*
 * Shared slots for the TLS factory and verifier; loading the class turns on HTTP keep-alive.
 */
package com.ta.sdk.net;

public class SdkGlobals {
    static {
        System.setProperty("http.keepAlive", "true");
    }

    public static PinnedSslSocketFactory sslFactory;
    public static PinnedHostnameVerifier hostnameVerifier;

}
