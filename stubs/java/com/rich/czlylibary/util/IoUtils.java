/*
 * Stand-in for the Migu "czly" music SDK (com.rich.czlylibary, vendor only): IoUtils, which closes
 * the streams ShellUtils2 opened, quietly.
 */
package com.rich.czlylibary.util;

import java.io.Closeable;

public class IoUtils {
    public static void close(Closeable... closeables) {
        for (Closeable c : closeables) {
            if (c == null) continue;
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
