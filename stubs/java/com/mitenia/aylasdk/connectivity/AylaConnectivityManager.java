/*
 * Stand-in for the Ayla device SDK (renamed com.mitenia.aylasdk, served by no registry): the SDK's
 * AylaConnectivityManager, which joins the phone to a device's setup Wi-Fi. There is no device
 * here, so it only remembers the context and the mode it was made for.
 */
package com.mitenia.aylasdk.connectivity;

import android.content.Context;

public class AylaConnectivityManager {
    private final Context context;
    private final boolean interactive;

    private AylaConnectivityManager(Context context, boolean interactive) {
        this.context = context.getApplicationContext();
        this.interactive = interactive;
    }

    /** interactive: the user joins the device's network in the system settings. */
    public static AylaConnectivityManager from(Context context, boolean interactive) {
        return new AylaConnectivityManager(context, interactive);
    }
}
