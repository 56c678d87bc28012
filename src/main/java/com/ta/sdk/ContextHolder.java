/*
 * Process-wide singleton holding one application context and a clock offset for time-based ids.
 */
package com.ta.sdk;

import android.content.Context;

import text.TextBuilders;

public class ContextHolder {
    // application context where one is available
    public Context appContext = null;
    public long timeOffset = 0;

    public static final ContextHolder INSTANCE = new ContextHolder();

    private ContextHolder() {
    }

    /**
     * Only the first non-null context is kept, and the application context is preferred over the
     * given one.
     */
    public synchronized void setContext(Context context) {
        if (appContext != null) {
            return;//existed
        }
        if (context == null) {
            return;
        }
        if (context.getApplicationContext() != null)
            appContext = context.getApplicationContext();
        else
            appContext = context;
    }

    /**
     * Current milliseconds plus timeOffset as decimal text; for example, 1000 with an offset of 5
     * gives "1005".
     */
    public String generateId() {
        return TextBuilders.newBuilderWith("").append(System.currentTimeMillis() + timeOffset).toString();
    }


}
