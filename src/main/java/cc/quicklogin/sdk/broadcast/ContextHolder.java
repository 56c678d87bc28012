/*
 * Keeps only the application context of the Context it is given, so a held instance never keeps an
 * Activity alive.
 */
package cc.quicklogin.sdk.broadcast;

import android.content.Context;

public class ContextHolder {
    public static volatile ContextHolder instance;
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context.getApplicationContext();
    }
}
