/*
 * Stand-in for the one-click Wi-Fi (AirKiss / EasyConfig) library (renamed com.dravitra.larkairkiss,
 * served by no registry; LarkSmartConfigManager itself is in the project): the EasyConfig protocol. There is no
 * network here to broadcast on: start only picks the random value and reports that sending began;
 * the outcome comes from LarkReceiveData.
 */
package com.dravitra.larkairkiss;

import android.content.Context;

import java.util.Random;

public class LarkEasyConfig implements LarkConfigInterface {
    private char random;

    @Override
    public LarkConfigDefines.LarkResutCode start(Context context, String ssid, String password, int timeOut,
                                                 LarkConfigCallback callback) {
        random = (char) new Random().nextInt(256);
        return LarkConfigDefines.LarkResutCode.LarkResutCodeSuccess;
    }

    @Override
    public char getRandom() {
        return random;
    }

    @Override
    public void stop() {
    }
}
