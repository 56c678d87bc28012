/*
 * Builds SDK storage paths under the app's private files directory.
 */
package com.ta.sdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.ta.sdk.ContextHolder;

import java.io.File;

import text.TextBuilders;

public class SdkPaths {
    public static String getDefaultDirectory() {
        // Needs a context in ContextHolder first; if appContext is null, getFilesDir throws
        // NullPointerException.
        Context context = ContextHolder.INSTANCE.appContext;
        String folder = ensureSdkDirectory(context);

        // The base folder plus a fixed child name. The child directory is not created here.
        String dir = TextBuilders.appendTwoToString(new StringBuilder().append(folder), File.separator,
                "4635b664f789000d");
        return dir;
    }

    public static String ensureSdkDirectory(Context context) {
        String folder = TextBuilders.appendTwoToString(
                new StringBuilder().append(context.getFilesDir().getAbsolutePath())
                , File.separator, ".7934039a7252be16");
        // Errors during creation are swallowed, so the returned path may not exist.
        try {
            if (!TextUtils.isEmpty(folder)) {
                File file = new File(folder);
                if (!file.exists())
                    file.mkdirs();
            }
        } catch (Exception e) {
        }
        return folder;
    }


}
