/*
 * Stand-in for the Ayla device SDK (renamed com.mitenia.aylasdk, served by no registry): AylaDevice,
 * a device known by its DSN (device serial number).
 */
package com.mitenia.aylasdk;

public class AylaDevice {
    protected String dsn;

    public String getDsn() {
        return dsn;
    }
}
