/*
 * Server-certificate check that hands the chain to the platform's default X509 trust managers,
 * building them fresh from the system trust store on each call.
 */
package com.ta.sdk.net;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class PinnedTrustManager implements X509TrustManager {

    /**
     * Filled once by PinnedSslSocketFactory under this class's lock and reused by later sockets.
     */
    public static TrustManager[] trustManagers = null;

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A null or empty chain is rejected with IllegalArgumentException, not
        // CertificateException.
        if (chain == null || chain.length <= 0)
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");

        TrustManagerFactory tmf = null;
        try {
            tmf = TrustManagerFactory.getInstance("X509");
            // A null KeyStore makes the factory load the system default trust anchors.
            tmf.init((KeyStore) null);
        } catch (NoSuchAlgorithmException e) {
            throw new CertificateException(e);
        } catch (KeyStoreException e) {
            throw new CertificateException(e);
        }
        if (tmf.getTrustManagers() != null) {
            TrustManager[] managers = tmf.getTrustManagers();
            // Each default manager must accept the chain. The first one to throw ends the check,
            // and its CertificateException propagates to the TLS handshake.
            for (TrustManager mgr : managers) {
                ((X509TrustManager) mgr).checkServerTrusted(chain, authType);
            }
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
