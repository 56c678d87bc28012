/*
 * Hostname verifier fixed to one host.
 */
package com.ta.sdk.net;

import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class PinnedHostnameVerifier implements HostnameVerifier
{
    public PinnedHostnameVerifier(String host)
    {
        this.host = host;
    }

    @Override
    public boolean equals(Object o)
    {
        // Equal only when both hosts are non-empty and match; an empty host is never equal, even
        // to itself.
        if(TextUtils.isEmpty(host))
        {
            return false;
        }

        if (!(o instanceof PinnedHostnameVerifier))
        {
            return false;
        }

        String objHost = ((PinnedHostnameVerifier)o).host;
        if(TextUtils.isEmpty(objHost))
        {
            return false;
        }

        return host.equals(objHost);
    }

    @Override
    public boolean verify(String hostname, SSLSession session)
    {
        // The hostname argument is not used: the platform default verifier checks the session
        // against the stored host.
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        return verifier.verify(host, session);
    }

    public String host;
}
