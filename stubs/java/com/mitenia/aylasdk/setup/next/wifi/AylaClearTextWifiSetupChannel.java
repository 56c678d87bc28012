/*
 * Stand-in for the Ayla device SDK (renamed com.mitenia.aylasdk, served by no registry):
 * AylaClearTextWifiSetupChannel, the unencrypted setup link to a device's IP address. The project
 * builds it by reflection from its (String) constructor.
 */
package com.mitenia.aylasdk.setup.next.wifi;

public class AylaClearTextWifiSetupChannel extends AylaWifiSetupChannel {
    AylaClearTextWifiSetupChannel(String deviceIp) {
        super(deviceIp);
    }
}
