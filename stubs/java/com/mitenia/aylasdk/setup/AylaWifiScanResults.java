/*
 * Stand-in for the Ayla device SDK (renamed com.mitenia.aylasdk, served by no registry): AylaWifiScanResults,
 * the access points a device in setup mode can see; Result is one of them.
 */
package com.mitenia.aylasdk.setup;

public class AylaWifiScanResults {
    public static class Result {
        public String ssid;
        public String security;
    }
}
