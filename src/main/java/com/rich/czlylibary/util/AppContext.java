/*
 * Keeps one process-wide Application reference. setApp must run before any getApp call, or getApp
 * throws NullPointerException with the message Utils must be init.
 */
package com.rich.czlylibary.util;

import android.app.Application;

import androidx.annotation.NonNull;

import java.util.Objects;

public class AppContext {

    private static Application app;

    public static Application getApp() {
        return Objects.requireNonNull(app, "Utils must be init");
    }

    public static void setApp(@NonNull Application app) {
        AppContext.app = app;
    }
}
