/*
 * Stand-in for the Aliyun IoT device-centre SDK's AddDeviceBiz (served by no registry), which
 * sends a device the Wi-Fi credentials and waits for it to come online. There is no device in
 * provisioning mode here: startAddDevice asks for the credentials (onProvisionPrepare), and
 * toggleProvision then reports a failed provisioning. Callbacks arrive on the main thread.
 */
package com.aliyun.alink.business.devicecenter.api.add;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.business.devicecenter.base.DCErrorCode;

public class AddDeviceBiz {
    private static final AddDeviceBiz INSTANCE = new AddDeviceBiz();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IAddDeviceListener listener;

    public static AddDeviceBiz getInstance() {
        return INSTANCE;
    }

    public void setDevice(DeviceInfo deviceInfo) {
    }

    public void startAddDevice(Context context, IAddDeviceListener listener) {
        this.listener = listener;
        mainHandler.post(() -> {
            if (this.listener == listener) listener.onProvisionPrepare(1);
        });
    }

    public void toggleProvision(String ssid, String password, int timeoutSecond) {
        IAddDeviceListener current = listener;
        if (current == null) return;
        mainHandler.post(() -> current.onProvisionedResult(false, null,
                new DCErrorCode("DEVICE_NOT_FOUND", "no device in provisioning mode")));
    }

    public void stopAddDevice() {
        listener = null;
    }
}
