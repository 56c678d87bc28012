/*
 * Stand-in for the Ayla device SDK (renamed com.mitenia.aylasdk, served by no registry): AylaWifiStatus,
 * a device's report of its Wi-Fi connection attempt, naming the device by DSN.
 */
package com.mitenia.aylasdk.setup;

public class AylaWifiStatus {
    private String dsn;

    public String getDsn() {
        return dsn;
    }
}
