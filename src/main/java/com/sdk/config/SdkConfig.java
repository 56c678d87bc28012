/*
 * Holds the process-wide SDK token and RSA public key in static fields. AuthRequester and
 * ResponseDecrypter read the key, and getInstance lazily creates a single shared instance with
 * double-checked locking.
 */
package com.sdk.config;

import android.content.Context;

import com.sdk.core.BuildFlags;

public class SdkConfig {
    public static volatile SdkConfig instance;

    public static String token;
    public static String publicKey;

    static {
        boolean debug = BuildFlags.DEBUG;
    }

    public static SdkConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (SdkConfig.class) {
                if (instance == null) {
                    instance = new SdkConfig();
                }
            }
        }
        return instance;
    }
}
