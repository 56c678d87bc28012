/*
 * Stand-in for the Ayla "ng bootstrap" setup library (com.garnerix.ng.lib.bootstrap, a renamed
 * vendor library served by no registry): the connectivity manager for systems before
 * Android 10, where the app switches the Wi-Fi itself.
 */
package com.garnerix.ng.lib.bootstrap.connectivity;

import android.content.Context;

public class AylaConnectivityManagerPreAndroid10Imp extends AylaConnectivityManager {
    public AylaConnectivityManagerPreAndroid10Imp(Context context) {
        super(com.mitenia.aylasdk.connectivity.AylaConnectivityManager.from(context, false));
    }
}
