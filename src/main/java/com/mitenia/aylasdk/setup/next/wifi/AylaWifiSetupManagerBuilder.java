/*
 * Assembles an AylaWifiSetupManager from values gathered through chained setters. The device and
 * target-network values go to the superclass, while the connectivity manager, configs manager and
 * callbacks adapter are held here. build fills each of its four collaborator fields that is still
 * null with a default, then passes them, together with the inherited context and sessionManager,
 * to the manager's constructor. The default configs manager and callbacks adapter forward each
 * method to static helpers and pass themselves along. The default credentials manager reads the
 * builder's inherited fields each time it is asked. Defaults are written back into the fields, so
 * a later build reuses the same instances.
 */
package com.mitenia.aylasdk.setup.next.wifi;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaSessionManager;
import com.mitenia.aylasdk.connectivity.AylaConnectivityManager;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.setup.AylaWifiScanResults;
import com.mitenia.aylasdk.setup.next.adapter.AylaWifiSetupCallbacksAdapter;
import com.mitenia.aylasdk.setup.next.callback.OnPromptForAccessPointPasswordCallback;
import com.mitenia.aylasdk.setup.next.callback.OnRetryOrAbortCallback;
import com.mitenia.aylasdk.setup.next.callback.OnSelectScanResultCallback;
import com.mitenia.aylasdk.setup.next.config.AylaWifiSetupConfigsManager;
import com.mitenia.aylasdk.setup.next.config.AylaWifiSetupCredentialsManager;

import defaults.ViewClickListener;
import defaults.WifiSetupReconnectDefaults;
import logging.DeviceSetupLogger;
import logging.WifiSetupLogger;

/**
 * The builder for {@link AylaWifiSetupManager}.
 */
public class AylaWifiSetupManagerBuilder extends AylaDeviceSetupManagerBuilder
{

    /**
     * Connectivity manager to be used for the device setup process.
     */
    private AylaConnectivityManager _setupConnectivityManager;

    /**
     * Setup configs manager.
     */
    private AylaWifiSetupConfigsManager _setupConfigsManager;

    /**
     * Credentials manager.
     */
    private AylaWifiSetupCredentialsManager _setupCredentialsManager;

    /**
     * The setup callbacks adapter.
     */
    private AylaWifiSetupCallbacksAdapter _setupCallbacksAdapter;

    /**
     * Constructor.
     *
     * @param applicationContext the context to use for this SDK instance.
     * @param ayla               The session manager for this SDK, or null.
     */
    public AylaWifiSetupManagerBuilder(@NonNull Context applicationContext, @Nullable AylaSessionManager ayla)
    {
        // Nothing is kept in this class; build relies on the inherited context and sessionManager
        // fields when it constructs the manager.
        super(applicationContext, ayla);
    }

    /**
     * Overridden only to narrow the return type, so a chain that starts on this builder can go on
     * to setConnectivityManager and the other Wi-Fi setters without a cast; the four overrides
     * below follow the same pattern.
     */
    @Override
    public AylaWifiSetupManagerBuilder setDeviceName(@Nullable final String deviceName)
    {
        super.setDeviceName(deviceName);
        return this;
    }

    @Override
    public AylaWifiSetupManagerBuilder setDevicePassword(@Nullable final String devicePassword)
    {
        super.setDevicePassword(devicePassword);
        return this;
    }

    /**
     * Both coordinates are boxed Doubles with no nullability annotation and are handed to the
     * superclass unchanged.
     */
    @Override
    public AylaWifiSetupManagerBuilder setDeviceLocation(Double devLat, Double devLng)
    {
        super.setDeviceLocation(devLat, devLng);
        return this;
    }

    @Override
    public AylaWifiSetupManagerBuilder setTargetNetworkName(@Nullable final String targetNetworkName)
    {
        super.setTargetNetworkName(targetNetworkName);
        return this;
    }

    @Override
    public AylaWifiSetupManagerBuilder setTargetNetworkPassword(@Nullable final String targetNetworkPassword)
    {
        super.setTargetNetworkPassword(targetNetworkPassword);
        return this;
    }

    /**
     * Sets the connectivity manager to be used for the setup process.
     *
     * @param connectivityManager The connectivity manager to use.
     * @return this builder, for chaining.
     */
    public AylaWifiSetupManagerBuilder setConnectivityManager(@NonNull AylaConnectivityManager connectivityManager)
    {
        // If this is never called, build falls back to AylaConnectivityManager.from with the
        // inherited context.
        _setupConnectivityManager = connectivityManager;
        return this;
    }

    /**
     * Sets the setup configs manager.
     *
     * @param setupConfigsManager The setup configs manager.
     * @return this builder, for chaining.
     */
    public AylaWifiSetupManagerBuilder setSetupConfigsManager(@NonNull AylaWifiSetupConfigsManager setupConfigsManager)
    {
        // A supplied configs manager replaces the default entirely, so none of the
        // ViewClickListener or WifiSetupReconnectDefaults delegation below applies to it.
        _setupConfigsManager = setupConfigsManager;
        return this;
    }

    /**
     * Sets the setup callbacks adapter.
     *
     * @param setupCallbacksAdapter The setup callbacks adapter.
     * @return this builder, for chaining.
     */
    public AylaWifiSetupManagerBuilder setSetupCallbacksAdapter(@NonNull AylaWifiSetupCallbacksAdapter setupCallbacksAdapter)
    {
        // build checks only for null, so a supplied adapter is used as is and no logger-backed
        // default callbacks are mixed into it.
        _setupCallbacksAdapter = setupCallbacksAdapter;
        return this;
    }

    /**
     * Builds an {@link AylaWifiSetupManager} instance.
     *
     * @return The {@link AylaWifiSetupManager} instance.
     * @throws AylaError An error occurred.
     */
    @Override
    public AylaDeviceSetupManager build() throws AylaError
    {
        // Setup configs manager
        if (_setupConfigsManager == null)
        {
            // Each method hands this anonymous instance to a static helper of the same name. The
            // flags and timeouts are therefore worked out whenever the setup calls these methods,
            // not once when build runs.
            _setupConfigsManager = new AylaWifiSetupConfigsManager()
            {
                @Override
                public boolean enableRegisterDevice()
                {
                    return ViewClickListener.enableRegisterDevice(this);
                }

                @Override
                public boolean enableSendDeviceLocation()
                {
                    return ViewClickListener.enableSendDeviceLocation(this);
                }

                @Override
                public boolean enableStreamlineSetupMode()
                {
                    return ViewClickListener.enableStreamlineSetupMode(this);
                }

                @Override
                public int getConfirmDeviceConnectedToCloudTimeoutInSeconds()
                {
                    return ViewClickListener.getConfirmDeviceConnectedToCloudTimeoutInSeconds(this);
                }

                @Override
                public int getConnectDeviceToServiceTimeoutInSeconds()
                {
                    return ViewClickListener.getConnectDeviceToServiceTimeoutInSeconds(this);
                }

                @Override
                public int getConnectToNewDeviceTimeoutInSeconds()
                {
                    return ViewClickListener.getConnectToNewDeviceTimeoutInSeconds(this);
                }

                @Override
                public int getDiscoverDeviceAccessPointsTimeoutInSeconds()
                {
                    return ViewClickListener.getDiscoverDeviceAccessPointsTimeoutInSeconds(this);
                }

                @Override
                public int getReconnectToOriginalNetworkTimeoutInSeconds()
                {
                    // Unlike its siblings, this one timeout comes from WifiSetupReconnectDefaults
                    // rather than from ViewClickListener.
                    return WifiSetupReconnectDefaults.getReconnectToOriginalNetworkTimeoutInSeconds(this);
                }

                @Override
                public int getScanForDeviceTimeoutInSeconds()
                {
                    return ViewClickListener.getScanForDeviceTimeoutInSeconds(this);
                }
            };
        }

        // Setup credentials manager.
        if (_setupCredentialsManager == null)
        {
            // Within this class the field is assigned only here, so the credentials manager given
            // to AylaWifiSetupManager is always this anonymous one.
            _setupCredentialsManager = new AylaWifiSetupCredentialsManager()
            {
                @Override
                public String getDeviceName()
                {
                    // Reads the inherited field on every call instead of copying it. A change to
                    // the field after build is therefore seen by an existing manager, and a name
                    // that was never set comes back as whatever the field holds, possibly null.
                    return AylaWifiSetupManagerBuilder.this.deviceName;
                }

                @Override
                public String getDevicePassword()
                {
                    return AylaWifiSetupManagerBuilder.this.devicePassword;
                }

                @Override
                public String getTargetNetworkPassword()
                {
                    // Like the other getters, this returns the field as it is at call time, with
                    // no check for an empty or missing password.
                    return AylaWifiSetupManagerBuilder.this.targetNetworkPassword;
                }

                @Override
                public String getTargetNetworkSSIDName()
                {
                    // The SSID getter is backed by the inherited targetNetworkName field, so the
                    // network name and the SSID here are one value.
                    return AylaWifiSetupManagerBuilder.this.targetNetworkName;
                }
            };
        }

        // Setup callbacks adapter.
        if (_setupCallbacksAdapter == null)
        {
            // Each callback forwards to DeviceSetupLogger or WifiSetupLogger, passing the adapter
            // itself first and then all of its own arguments. Failures that carry an
            // OnRetryOrAbortCallback go to the abortOn methods, and the other callbacks go to the
            // log methods.
            _setupCallbacksAdapter = new AylaWifiSetupCallbacksAdapter()
            {
                @Override
                public void onConfirmDeviceConnectedFailed(AylaError error,
                                                           OnRetryOrAbortCallback callback)
                {
                    // The retry-or-abort callback is passed on untouched, and the adapter never
                    // calls it itself.
                    DeviceSetupLogger.abortOnConfirmDeviceConnectedFailed(this, error,
                            callback);
                }

                @Override
                public void onConfirmDeviceConnectedStart()
                {
                    DeviceSetupLogger.logConfirmDeviceConnectedStart(this);
                }

                @Override
                public void onConfirmDeviceConnectedSucceeded(Object context)
                {
                    DeviceSetupLogger.logConfirmDeviceConnectedSucceeded(this, context);
                }

                @Override
                public void onConnectToNewDeviceFailed(AylaError error,
                                                       OnRetryOrAbortCallback callback)
                {
                    DeviceSetupLogger.abortOnConnectToNewDeviceFailed(this, error, callback);
                }

                @Override
                public void onConnectToNewDeviceStart(Object context)
                {
                    DeviceSetupLogger.logConnectToNewDeviceStart(this, context);
                }

                @Override
                public void onConnectToNewDeviceSucceeded(Object context)
                {
                    DeviceSetupLogger.logConnectToNewDeviceSucceeded(this, context);
                }

                @Override
                public void onDisconnectApFailed(AylaError error)
                {
                    // This failure has no retry-or-abort callback to pass on, so it goes to a log
                    // method rather than an abort method.
                    WifiSetupLogger.logDisconnectApFailed(this, error);
                }

                @Override
                public void onDisconnectApStart()
                {
                    // Access-point disconnect and target-network reconnect events go to
                    // WifiSetupLogger, while the device, service, registration and scan steps go
                    // to DeviceSetupLogger.
                    WifiSetupLogger.logDisconnectApStart(this);
                }

                @Override
                public void onDisconnectApSucceeded()
                {
                    WifiSetupLogger.logDisconnectApSucceeded(this);
                }

                @Override
                public void onDiscoverDeviceAPsFailed(AylaError error,
                                                      OnRetryOrAbortCallback callback)
                {
                    DeviceSetupLogger.abortOnDiscoverDeviceAPsFailed(this, error, callback);
                }

                @Override
                public void onDiscoverDeviceAPsStart()
                {
                    DeviceSetupLogger.logDiscoverDeviceAPsStart(this);
                }

                @Override
                public void onDiscoverDeviceAPsSucceeded(AylaWifiScanResults.Result[] apResults,
                                                         OnPromptForAccessPointPasswordCallback callback)
                {
                    // The password-prompt callback travels with the access-point results, and the
                    // adapter itself never answers the prompt.
                    DeviceSetupLogger.logDiscoverDeviceAPsSucceeded(this, apResults, callback);
                }

                @Override
                public void onJoinDeviceToServiceFailed(AylaError error,
                                                        OnRetryOrAbortCallback callback)
                {
                    DeviceSetupLogger.abortOnJoinDeviceToServiceFailed(this, error, callback);
                }

                @Override
                public void onJoinDeviceToServiceStart()
                {
                    DeviceSetupLogger.logJoinDeviceToServiceStart(this);
                }

                @Override
                public void onJoinDeviceToServiceSucceeded(String deviceSSID, Object context)
                {
                    // The device SSID and context object are forwarded in the same order they
                    // arrive.
                    DeviceSetupLogger.logJoinDeviceToServiceSucceeded(this, deviceSSID, context);
                }

                @Override
                public void onReconnectToTargetNetworkFailed(AylaError error,
                                                             OnRetryOrAbortCallback callback)
                {
                    // A reconnect failure is routed to an abortOn method, just like the
                    // DeviceSetupLogger failures that carry a retry-or-abort callback.
                    WifiSetupLogger.abortOnReconnectToTargetNetworkFailed(this, error, callback);
                }

                @Override
                public void onReconnectToTargetNetworkStart(String targetNetworkName)
                {
                    WifiSetupLogger.logReconnectToTargetNetworkStart(this, targetNetworkName);
                }

                @Override
                public void onReconnectToTargetNetworkSucceeded(String targetNetworkName)
                {
                    WifiSetupLogger.logReconnectToTargetNetworkSucceeded(this, targetNetworkName);
                }

                @Override
                public void onRegisterDeviceFailed(AylaError error,
                                                   OnRetryOrAbortCallback callback)
                {
                    DeviceSetupLogger.abortOnRegisterDeviceFailed(this, error, callback);
                }

                @Override
                public void onRegisterDeviceStart()
                {
                    DeviceSetupLogger.logRegisterDeviceStart(this);
                }

                @Override
                public void onRegisterDeviceSucceeded(AylaDevice newDevice)
                {
                    // The newly registered device is passed through as received, and nothing here
                    // checks it for null.
                    DeviceSetupLogger.logRegisterDeviceSucceeded(this, newDevice);
                }

                @Override
                public void onScanForDeviceFailed(AylaError error,
                                                  OnRetryOrAbortCallback callback)
                {
                    DeviceSetupLogger.abortOnScanForDeviceFailed(this, error, callback);
                }

                @Override
                public void onScanForDeviceStart(String deviceSSID)
                {
                    DeviceSetupLogger.logScanForDeviceStart(this, deviceSSID);
                }

                @Override
                public void onScanForDeviceSucceeded(Object[] scanResults,
                                                     OnSelectScanResultCallback callback)
                {
                    // The scan results arrive as a plain Object array and are passed on without
                    // being inspected. The selection callback is likewise handed to
                    // DeviceSetupLogger rather than called here.
                    DeviceSetupLogger.logScanForDeviceSucceeded(this, scanResults, callback);
                }
            };
        }

        // Connectivity manager.
        if (_setupConnectivityManager == null)
        {
            // This default is created last and only when no connectivity manager was set. The
            // false argument is passed to AylaConnectivityManager.from as it stands.
            _setupConnectivityManager = AylaConnectivityManager.from(context, false);
        }

        // Each field that was null has been filled above and stored back into the builder. Calling
        // build a second time therefore hands the same collaborator objects to a new
        // AylaWifiSetupManager. The declared return type is the general AylaDeviceSetupManager.
        return new AylaWifiSetupManager(context, sessionManager, _setupConnectivityManager,
                _setupConfigsManager, _setupCredentialsManager, _setupCallbacksAdapter);
    }
}
