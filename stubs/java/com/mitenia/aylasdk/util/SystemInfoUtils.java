/*
 * Stand-in for the Ayla device SDK (renamed com.mitenia.aylasdk, served by no registry): SystemInfoUtils:
 * facts about the app and the system.
 */
package com.mitenia.aylasdk.util;

import android.content.Context;

public class SystemInfoUtils {
    private SystemInfoUtils() {
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }
}
