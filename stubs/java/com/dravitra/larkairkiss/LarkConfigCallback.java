/*
 * Stand-in for the one-click Wi-Fi (AirKiss / EasyConfig) library (renamed com.dravitra.larkairkiss,
 * served by no registry; LarkSmartConfigManager itself is in the project): the outcome of sending the
 * Wi-Fi credentials: success carries the device's tag, its SSID and the random value it echoed.
 */
package com.dravitra.larkairkiss;

public interface LarkConfigCallback {
    void configSuccess(int tag, String ssid, String random);

    void configFailed(LarkConfigDefines.LarkResutCode code, String msg);
}
