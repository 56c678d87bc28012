/*
 * Stand-in for the one-click Wi-Fi (AirKiss / EasyConfig) library (renamed com.dravitra.larkairkiss,
 * served by no registry; LarkSmartConfigManager itself is in the project): the AirKiss protocol. start
 * picks the random value and broadcasts the Wi-Fi credentials; the device in pairing mode that hears
 * them stands in at the stand-in cloud (/standin/setup/airkiss): with the right credentials it joins
 * the Wi-Fi, registers and answers with its DSN, which LarkReceiveData receives; otherwise it stays
 * silent and LarkReceiveData times out.
 */
package com.dravitra.larkairkiss;

import android.content.Context;

import java.util.Random;

public class LarkAirKissConfig implements LarkConfigInterface {
    private char random;

    @Override
    public LarkConfigDefines.LarkResutCode start(Context context, String ssid, String password, int timeOut,
                                                 LarkConfigCallback callback) {
        random = (char) new Random().nextInt(256);
        final char sent = random;
        new Thread(() -> {
            try {
                com.google.gson.JsonObject body = new com.google.gson.JsonObject();
                body.addProperty("ssid", ssid);
                body.addProperty("password", password);
                LarkReceiveData.answer(sent, LarkReceiveData.post("standin/setup/airkiss", body).get("dsn").getAsString());
            } catch (Exception e) {
                // No device joined: nothing answers.
            }
        }, "airkiss-device").start();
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
