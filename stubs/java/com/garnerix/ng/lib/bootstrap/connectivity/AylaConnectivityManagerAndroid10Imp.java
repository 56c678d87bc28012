/*
 * Stand-in for the Ayla "ng bootstrap" setup library (com.garnerix.ng.lib.bootstrap, a renamed
 * vendor library served by no registry): the connectivity manager for Android 10 and later,
 * where joining a network goes through the system's network requests.
 */
package com.garnerix.ng.lib.bootstrap.connectivity;

import android.content.Context;

public class AylaConnectivityManagerAndroid10Imp extends AylaConnectivityManager {
    public AylaConnectivityManagerAndroid10Imp(Context context) {
        super(com.mitenia.aylasdk.connectivity.AylaConnectivityManager.from(context, false));
    }
}
