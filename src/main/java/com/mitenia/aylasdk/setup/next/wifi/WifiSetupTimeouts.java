package com.mitenia.aylasdk.setup.next.wifi;

/**
 * Fixed timeout values used in Wi-Fi setup.
 */
public final class WifiSetupTimeouts
{
    public static long getShortTimeoutMillis(AylaWifiDeviceSetup setup)
    {
        // Fixed at 1000 ms, one second.
        return 1000;
    }

    public static long getLongTimeoutMillis(AylaWifiDeviceSetup setup)
    {
        // Fixed at 2000 ms, two seconds.
        return 2000;
    }
}
