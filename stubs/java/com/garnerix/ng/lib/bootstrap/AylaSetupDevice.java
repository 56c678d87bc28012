/*
 * Stand-in for the Ayla "ng bootstrap" setup library (com.garnerix.ng.lib.bootstrap, a renamed
 * vendor library served by no registry): a device reached over its setup Wi-Fi, wrapping
 * the SDK's setup device (which carries the DSN).
 */
package com.garnerix.ng.lib.bootstrap;

public class AylaSetupDevice {
    private final com.mitenia.aylasdk.setup.AylaSetupDevice setupDevice;

    public AylaSetupDevice(com.mitenia.aylasdk.setup.AylaSetupDevice setupDevice) {
        this.setupDevice = setupDevice;
    }

    public com.mitenia.aylasdk.setup.AylaSetupDevice getSetupDevice() {
        return setupDevice;
    }
}
