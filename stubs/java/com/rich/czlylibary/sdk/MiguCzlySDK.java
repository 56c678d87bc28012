/*
 * Stand-in for the Migu "czly" music SDK (com.rich.czlylibary, vendor only; the project keeps a
 * partial copy that the app does not use): MiguCzlySDK, the SDK set-up
 * (device id, mode, network timeout). The settings are kept; there is no service to register with.
 */
package com.rich.czlylibary.sdk;

import android.app.Application;

public class MiguCzlySDK {
    private static final MiguCzlySDK INSTANCE = new MiguCzlySDK();

    private String smartDeviceId;
    private String debugMode;
    private int timeOutMilliSeconds;

    private MiguCzlySDK() {
    }

    public static MiguCzlySDK getInstance() {
        return INSTANCE;
    }

    public MiguCzlySDK setSmartDeviceId(String smartDeviceId) {
        this.smartDeviceId = smartDeviceId;
        return this;
    }

    /** "1": test environment, "2": production. */
    public MiguCzlySDK setDebugMode(String debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public MiguCzlySDK setTimeOutMilliSeconds(int timeOutMilliSeconds) {
        this.timeOutMilliSeconds = timeOutMilliSeconds;
        return this;
    }

    public void init(Application application) {
    }
}
