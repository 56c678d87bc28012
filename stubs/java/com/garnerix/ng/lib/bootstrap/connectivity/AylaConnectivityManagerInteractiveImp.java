/*
 * Stand-in for the Ayla "ng bootstrap" setup library (com.garnerix.ng.lib.bootstrap, a renamed
 * vendor library served by no registry): the connectivity manager for interactive mode, where
 * the user joins the device's network in the system settings.
 */
package com.garnerix.ng.lib.bootstrap.connectivity;

import android.content.Context;

public class AylaConnectivityManagerInteractiveImp extends AylaConnectivityManager {
    public AylaConnectivityManagerInteractiveImp(Context context) {
        super(com.mitenia.aylasdk.connectivity.AylaConnectivityManager.from(context, true));
    }
}
