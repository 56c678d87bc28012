/*
 * SSL socket factory bound to one host. It wraps an existing socket in TLS toward that host and
 * installs a shared trust manager chosen by Android version. It enables every non-SSL protocol and
 * checks the session with the default hostname verifier before returning the socket. Only the
 * layered createSocket overload builds a socket; the other overloads return null, and the
 * cipher-suite lists are empty.
 */
package com.ta.sdk.net;

import android.net.SSLCertificateSocketFactory;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import text.TextBuilders;

class PinnedSslSocketFactory extends SSLSocketFactory {
    /**
     * Set to the platform default verifier and consulted after the handshake.
     */
    public HostnameVerifier verifier;

    @Override
    public boolean equals(Object o) {
        // Equality depends only on the host, which must be non-empty on both sides.
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        if (!(o instanceof PinnedSslSocketFactory)) {
            return false;
        }

        String objHost = ((PinnedSslSocketFactory) o).host;
        if (TextUtils.isEmpty(objHost)) {
            return false;
        }

        return host.equals(objHost);
    }

    public PinnedSslSocketFactory(String host) {
        verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        this.host = host;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose)
            throws IOException {
        int verifyDepth = 0;
        // The argument to getDefault is the handshake timeout in milliseconds, where 0 means no
        // timeout.
        SSLCertificateSocketFactory socketFactory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(verifyDepth);

        // Below Android N a PinnedTrustManager is used, otherwise a NougatTrustManager. Each array
        // is built once under its class lock and is then shared by every later socket.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            TrustManager[] selected;
            synchronized (PinnedTrustManager.class) {
                if (PinnedTrustManager.trustManagers == null) {
                    TrustManager[] managers = new TrustManager[1];
                    managers[0] = new PinnedTrustManager();
                    PinnedTrustManager.trustManagers = managers;
                }
                selected = PinnedTrustManager.trustManagers;
            }
            socketFactory.setTrustManagers(selected);
        } else {
            TrustManager[] previous = NougatTrustManager.trustManagers;
            TrustManager[] selected;
            synchronized (NougatTrustManager.class) {
                if (NougatTrustManager.trustManagers == null) {
                    TrustManager[] managers = new TrustManager[1];
                    managers[0] = new NougatTrustManager();
                    NougatTrustManager.trustManagers = managers;
                }
                selected = NougatTrustManager.trustManagers;
            }
            socketFactory.setTrustManagers(selected);
        }

        // the socket is always bound to the configured host, not the requested one
        SSLSocket socket = (SSLSocket) socketFactory.createSocket(s, this.host, port, true);
        // Every TLS protocol the socket supports is enabled, not just the default set; SSL
        // versions are left out. The wrapped socket is always closed with this one, whatever
        // autoClose says.
        List<String> enabledProtocols = new ArrayList<String>();
        for (String protocol : socket.getSupportedProtocols()) {
            if (!protocol.startsWith("SSL")) {
                enabledProtocols.add(protocol);
            }
        }
        socket.setEnabledProtocols(enabledProtocols.toArray(new String[0]));

        // Sends the pinned host as the SNI name before the handshake starts.
        socketFactory.setHostname(socket, this.host);
        // getSession runs the handshake if it has not run yet. If the handshake fails, it returns
        // an invalid session instead of throwing, so the verifier below is what rejects the
        // socket.
        SSLSession session = socket.getSession();

        // A failed check closes the socket, which also closes the wrapped one, and names the host
        // in the exception.
        if (!verifier.verify(this.host, session)) {
            socket.close();
            throw new SSLPeerUnverifiedException(TextBuilders
                    .newBuilderWith("Cannot verify hostname: ").append(this.host).toString());
        }

        String hostname = session.getPeerHost();
        return socket;
    }

    @Override
    public Socket createSocket() throws IOException {
        return null;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return null;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress address, int port) throws IOException {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return null;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }

    /**
     * The host every socket is opened to and verified against.
     */
    public String host;
}
