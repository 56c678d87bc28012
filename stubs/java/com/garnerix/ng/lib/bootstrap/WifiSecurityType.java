/*
 * Stand-in for the Ayla "ng bootstrap" setup library (com.garnerix.ng.lib.bootstrap, a renamed
 * vendor library served by no registry): the security of a Wi-Fi network, as the device
 * reported it in its scan (e.g. "WPA2_Personal", "None").
 */
package com.garnerix.ng.lib.bootstrap;

public class WifiSecurityType {
    private final String security;

    public WifiSecurityType(String security) {
        this.security = security;
    }

    @Override
    public String toString() {
        return security;
    }
}
