/*
 * Receives a system broadcast and, if a listener has been set, reads the current Wi-Fi scan
 * results from WifiManager and hands them to that listener as an array. With no listener the
 * broadcast is only logged.
 */
package com.mitenia.aylasdk.setup.next.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.android.volley.Response;
import com.mitenia.aylasdk.AylaLog;

import java.util.List;

/**
 * <p>
 * Utility class for handling the WiFi scan result.
 * </p>
 */
class AylaScanResultsReceiver extends BroadcastReceiver {
    public static final String LOG_TAG = "ScanResultsReceiver";

    /**
     * Null until setScanResultListener is called; while null, onReceive does not read scan
     * results.
     */
    private Response.Listener<ScanResult[]> scanResultsListener;

    public AylaScanResultsReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AylaLog.i(LOG_TAG, "ScanReceiver onReceive: " + intent);
        if(scanResultsListener != null){
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> scanResultList = wm.getScanResults();
            // Sizing the array to the list lets toArray fill it in place, so an empty scan gives a
            // zero-length array, not null.
            ScanResult[] scanResults = scanResultList.toArray(new ScanResult[scanResultList.size()]);
            scanResultsListener.onResponse(scanResults);
        }else {
            AylaLog.i(LOG_TAG, "ignore scan results due to empty results listener");
        }
    }

    /**
     * Sets the scan result listener.
     * @param scanResultsListener
     */
    public void setScanResultListener(Response.Listener<ScanResult[]> scanResultsListener) {
        this.scanResultsListener = scanResultsListener;
    }
}
