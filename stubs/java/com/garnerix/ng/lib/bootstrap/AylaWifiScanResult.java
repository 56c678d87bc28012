/*
 * Stand-in for the Ayla "ng bootstrap" setup library (com.garnerix.ng.lib.bootstrap, a renamed
 * vendor library served by no registry): one access point a device in setup mode can see.
 * The field keeps the vendor's minified name a, which the project reads.
 */
package com.garnerix.ng.lib.bootstrap;

import com.mitenia.aylasdk.setup.AylaWifiScanResults;

public class AylaWifiScanResult {
    public final AylaWifiScanResults.Result a;

    public AylaWifiScanResult(AylaWifiScanResults.Result result) {
        this.a = result;
    }
}
