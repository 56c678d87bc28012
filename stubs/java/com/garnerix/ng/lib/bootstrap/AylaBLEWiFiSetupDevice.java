/*
 * Stand-in for the Ayla "ng bootstrap" setup library (com.garnerix.ng.lib.bootstrap, a renamed
 * vendor library served by no registry): a device found by AylaBLEWiFiSetup that can be
 * set up over Bluetooth. The project reads its scan result both as device and as bleDevice.
 */
package com.garnerix.ng.lib.bootstrap;

public class AylaBLEWiFiSetupDevice {
    private final BLEScanResult bleDevice;

    public AylaBLEWiFiSetupDevice(BLEScanResult bleDevice) {
        this.bleDevice = bleDevice;
    }

    public BLEScanResult getBleDevice() {
        return bleDevice;
    }

    public BLEScanResult getDevice() {
        return bleDevice;
    }
}
