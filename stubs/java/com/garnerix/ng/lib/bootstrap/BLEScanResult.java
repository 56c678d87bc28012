/*
 * Stand-in for the Ayla "ng bootstrap" setup library (com.garnerix.ng.lib.bootstrap, a renamed
 * vendor library served by no registry): one device seen in a Bluetooth LE scan, by its
 * Bluetooth name and the name it advertises.
 */
package com.garnerix.ng.lib.bootstrap;

public class BLEScanResult {
    private final String deviceName;
    private final String publicName;

    public BLEScanResult(String deviceName, String publicName) {
        this.deviceName = deviceName;
        this.publicName = publicName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getPublicName() {
        return publicName;
    }
}
