package com.ta.sdk.net;

import javax.net.ssl.TrustManager;

/**
 * Trust manager used from Android N on. Server checks are handed to the platform's default trust
 * managers, as in PinnedTrustManager; PinnedSslSocketFactory builds and shares the single-element
 * array below.
 */
class NougatTrustManager extends PinnedTrustManager {

    public static TrustManager[] trustManagers = null;
}
