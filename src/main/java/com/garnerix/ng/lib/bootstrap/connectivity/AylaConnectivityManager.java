/*
 * Wraps an SDK connectivity manager, held in a public field, and picks a concrete subtype through
 * the static create factory. Interactive mode always gets the interactive implementation.
 * Otherwise the choice depends on both the device API level and the app's target SDK.
 */
package com.garnerix.ng.lib.bootstrap.connectivity;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.mitenia.aylasdk.util.SystemInfoUtils;

public abstract class AylaConnectivityManager {
    public com.mitenia.aylasdk.connectivity.AylaConnectivityManager sdkManager;

    public AylaConnectivityManager(com.mitenia.aylasdk.connectivity.AylaConnectivityManager sdkManager) {
        this.sdkManager = sdkManager;
    }

    public static AylaConnectivityManager create(@NonNull Context context, boolean interactive) {
        if (interactive) {
            return new AylaConnectivityManagerInteractiveImp(context);
        } else {
            // Both checks must pass. A device on Q with an app that targets an older SDK still
            // takes the pre-Android-10 branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && SystemInfoUtils.getTargetSdkVersion(context) >= Build.VERSION_CODES.Q) {
                // Android 10 and above, when the app also targets API 29+
                return new AylaConnectivityManagerAndroid10Imp(context);
            } else {
                return new AylaConnectivityManagerPreAndroid10Imp(context);
            }
        }
    }
}
