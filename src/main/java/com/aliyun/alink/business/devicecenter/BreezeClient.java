/*
 * Keeps one process-wide wrapper around a Breeze BLE client and tracks the Bluetooth adapter's
 * power state. init must run first: it builds and configures the IBreeze instance, seeds bleState
 * from the current adapter state and registers a broadcast receiver that rewrites bleState on each
 * adapter state change. The scan, connect and disconnect methods forward to that instance. Before
 * init they do nothing, and any exception they raise is printed rather than thrown, so the only
 * failure signal a caller gets is startDiscover returning false.
 */
package com.aliyun.alink.business.devicecenter;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.aliyun.iot.breeze.BreezeDeviceDescriptor;
import com.aliyun.iot.breeze.api.Config;
import com.aliyun.iot.breeze.api.ConnectConfig;
import com.aliyun.iot.breeze.api.Factory;
import com.aliyun.iot.breeze.api.IBreeze;

public class BreezeClient {
    /**
     * Set by init and never cleared, so later init calls keep the first context's receiver and
     * Breeze instance.
     */
    private boolean inited = false;
    /**
     * Stays null until init; each forwarding method checks it, which is what turns calls made
     * before init into silent no-ops.
     */
    private IBreeze breeze = null;

    private BreezeClient() {
    }

    /**
     * The JVM initializes this nested holder class only on first access, so the instance is
     * created lazily and with thread-safe initialization.
     */
    public static class SingletonHolder {
        private static final BreezeClient instance = new BreezeClient();

        public static BreezeClient getInstance() {
            return instance;
        }
    }

    public static BreezeClient getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * A null context throws even after a successful init, because the null check runs before the
     * inited check.
     */
    public void init(Context context) {
        if (context == null) {
            throw new RuntimeException("Context is null.");
        }
        if (inited) {
            AlinkLogger.debug("BreezeClient", "BreezeClient has been inited.");
            return;
        }
        breeze= Factory.createBreeze(context);
        breeze.configure(new Config.Builder().debug(true).log(true).logLevel(1).build());
        inited= true;
        // Seeds bleState so it is correct before the first broadcast arrives; after this only the
        // receiver updates it.
        bleState = BluetoothHelper.isBluetoothEnabled(context)? BluetoothAdapter.STATE_ON: BluetoothAdapter.STATE_OFF;
        registerBleStatusReceiver(context);
    }

    private void registerBleStatusReceiver(Context context) {
        if (context == null) {
            return;
        }
        AlinkLogger.debug("BreezeClient","registerBleStatusReceiver() called with: context = [" + context + "]");
        IntentFilter intentFilter = new IntentFilter();
        //蓝牙开关状态
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // The receiver stays registered on this context, since the class has no matching
        // unregister call.
        context.registerReceiver(bleStateReceiver, intentFilter);
    }

    /**
     * Returns false both when init has not run and when the scan call throws, so false does not
     * tell the caller which of the two happened.
     */
    public boolean startDiscover(IBreeze.LeScanCallBack scanCallBack) {
        AlinkLogger.debug("BreezeClient","startDiscover() called with: scanCallBack = [" + scanCallBack + "]");
        try {
            if (breeze != null) {
                return breeze.startLeScan(scanCallBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void stopDiscover(IBreeze.LeScanCallBack scanCallBack) {
        AlinkLogger.debug("BreezeClient","stopDiscover() called with: scanCallBack = [" + scanCallBack + "]");
        try {
            if (breeze != null) {
                breeze.stopLeScan(scanCallBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both connect overloads pass false as open's first argument and differ only in whether they
     * name the device by descriptor or by MAC string.
     */
    public void connect(BreezeDeviceDescriptor deviceDescriptor, IBreeze.ConnectionCallback connectionCallback, ConnectConfig connectConfig) {
        AlinkLogger.debug("BreezeClient","connect() called with: deviceDescriptor = [" + deviceDescriptor + "], connectionCallback = [" + connectionCallback + "], connectConfig = [" + connectConfig + "]");
        try {
            if (breeze != null) {
                breeze.open(false, deviceDescriptor, connectionCallback, connectConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void connect(String mac, IBreeze.ConnectionCallback connectionCallback, ConnectConfig connectConfig) {
        AlinkLogger.debug("BreezeClient","connect() called with: mac = [" + mac + "], connectionCallback = [" + connectionCallback + "], connectConfig = [" + connectConfig + "]");
        try {
            if (breeze != null) {
                breeze.open(false, mac, connectionCallback, connectConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like connect, this does nothing before init and reports a failure only through the printed
     * stack trace.
     */
    public void disconnect(String mac, IBreeze.ConnectionCallback connectionCallback) {
        AlinkLogger.debug("BreezeClient","disconnect() called with: mac = [" + mac + "], connectionCallback = [" + connectionCallback + "]");
        try {
            if (breeze != null) {
                breeze.close(mac, connectionCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Static so the anonymous receiver can write the outer field through BreezeClient.this; it
     * returns the stored value unchanged.
     */
    public static int setBleState(BreezeClient client, int i) {
        client.bleState = i;
        return i;
    }
    /**
     * Holds the raw adapter state integer from the latest broadcast, for example STATE_ON (12) or
     * STATE_OFF (10).
     */
    private int bleState = BluetoothAdapter.STATE_OFF;
    private BroadcastReceiver bleStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // An intent with no action is dropped here, because switching on a null String would
            // throw a NullPointerException.
            if (intent.getAction() == null) {
                return;
            }
            try {
                String action = intent.getAction();
                switch (action) {
                    case BluetoothAdapter.ACTION_STATE_CHANGED: {//蓝牙开关状态
                        // Defaults to 0 when the extra is missing. 0 matches none of the four
                        // adapter states, yet it is still stored in bleState below.
                        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                        // The state is stored before the logging switch, so values that no case
                        // matches are recorded too.
                        setBleState(BreezeClient.this, state);
                        switch (state) {
                            case BluetoothAdapter.STATE_OFF:
                                AlinkLogger.debug("BreezeClient", "BluetoothAdapter.STATE_OFF");
                                break; //蓝牙关闭
                            case BluetoothAdapter.STATE_ON:
                                AlinkLogger.debug("BreezeClient", "BluetoothAdapter.STATE_ON");
                                break; //蓝牙打开
                            case BluetoothAdapter.STATE_TURNING_ON:
                                AlinkLogger.debug("BreezeClient", "BluetoothAdapter.STATE_TURNING_ON");
                                break; //蓝牙正在打开
                            case BluetoothAdapter.STATE_TURNING_OFF:
                                AlinkLogger.debug("BreezeClient", "BluetoothAdapter.STATE_TURNING_OFF");
                                break; //蓝牙正在关闭
                        }
                        break;
                    }
                    default:
                        break;
                }
            } catch (Exception e) {
                // Exceptions are logged and swallowed, so a malformed broadcast cannot crash the
                // receiver callback.
                androidx.lifecycle.ErrorLogger.logError("onReceive ble exception:", e, "BreezeClient");
            }
        }
    };
}
