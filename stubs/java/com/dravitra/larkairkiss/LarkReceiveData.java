/*
 * Stand-in for the one-click Wi-Fi (AirKiss / EasyConfig) library (renamed com.dravitra.larkairkiss,
 * served by no registry; LarkSmartConfigManager itself is in the project): LarkReceiveData, waiting for
 * a device to answer with the random value. No device answers here: after timeOut milliseconds
 * the callback gets configFailed(LarkResutCodeTimeout) on the main thread, unless stopped first.
 */
package com.dravitra.larkairkiss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LarkReceiveData {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int timeOut;
    private final LarkConfigCallback callback;

    public LarkReceiveData(Context context, int timeOut, LarkConfigCallback callback) {
        this.timeOut = timeOut;
        this.callback = callback;
    }

    public void startReceive(char random, char easyRandom) {
        handler.postDelayed(() -> callback.configFailed(LarkConfigDefines.LarkResutCode.LarkResutCodeTimeout,
                "no device answered"), timeOut);
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
