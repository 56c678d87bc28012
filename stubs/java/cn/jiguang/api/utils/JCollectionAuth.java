/*
 * Stand-in for JCore's JCollectionAuth (the user's consent to the SDK's data collection): the
 * consent is only stored, as nothing here collects data.
 */
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    private static volatile boolean auth;

    private JCollectionAuth() {
    }

    public static void setAuth(Context context, boolean auth) {
        JCollectionAuth.auth = auth;
    }
}
