/*
 * Stand-in for the Ayla device SDK (renamed com.mitenia.aylasdk, served by no registry):
 * AylaWifiSetupChannel, the link to a device in setup (AP) mode at its IP address.
 */
package com.mitenia.aylasdk.setup.next.wifi;

public abstract class AylaWifiSetupChannel {
    protected final String deviceIp;

    protected AylaWifiSetupChannel(String deviceIp) {
        this.deviceIp = deviceIp;
    }
}
