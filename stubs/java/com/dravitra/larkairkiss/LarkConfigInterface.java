/*
 * Stand-in for the one-click Wi-Fi (AirKiss / EasyConfig) library (renamed com.dravitra.larkairkiss,
 * served by no registry; LarkSmartConfigManager itself is in the project): one protocol that broadcasts
 * the Wi-Fi credentials, tagged with a random value the device echoes back.
 */
package com.dravitra.larkairkiss;

import android.content.Context;

public interface LarkConfigInterface {
    LarkConfigDefines.LarkResutCode start(Context context, String ssid, String password, int timeOut,
                                          LarkConfigCallback callback);

    char getRandom();

    void stop();
}
