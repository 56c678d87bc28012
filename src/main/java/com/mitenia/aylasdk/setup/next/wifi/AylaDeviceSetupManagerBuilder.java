package com.mitenia.aylasdk.setup.next.wifi;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitenia.aylasdk.AylaSessionManager;
import com.mitenia.aylasdk.error.AylaError;

/**
 * <P>
 * The abstract AylaDeviceSetupManagerBuilder.
 * </P>
 *
 * <P>
 * The AylaDeviceSetupManagerBuilder helps instantiate the AylaDeviceSetupManager with all necessary parameters.
 * </P>
 */
public abstract class AylaDeviceSetupManagerBuilder {
    /**
     * Both are fixed at construction. The context is required, but the session manager may be
     * null.
     */
    public final Context context;
    public final AylaSessionManager sessionManager;

    /**
     * These fields stay null until a setter or a direct assignment fills them, so build()
     * implementations must treat null as not supplied.
     */
    public String devicePassword;
    public String deviceName;
    public String targetNetworkName;
    public String targetNetworkPassword;

    /**
     * Boxed Double lets an unset location stay null instead of 0.0, which would be a real
     * coordinate.
     */
    public Double deviceLatitude;
    public Double deviceLongitude;

    /**
     * Initiates an instance of AylaDeviceSetupManagerBuilder.
     * @param context of the caller
     * @param sessionManager of the caller
     */
    public AylaDeviceSetupManagerBuilder(@NonNull Context context, @Nullable AylaSessionManager sessionManager) {
        this.context = context;
        this.sessionManager = sessionManager;
    }

    //region setters
    /**
     * The device name to be used in the setup process, optional.
     *
     * @param targetDeviceName - The name you wish to assign to the device used in Setup, optional.
     *
     * @return corresponding AylaDeviceSetupManagerBuilder
     */
    public AylaDeviceSetupManagerBuilder setDeviceName(@Nullable String targetDeviceName) {
        // Every setter returns this so calls can be chained before build(). Passing null clears a
        // value set earlier.
        this.deviceName = targetDeviceName;
        return this;
    }

    /**
     * The device password to be used in the setup process, optional.
     * @param dPassword
     * @return corresponding AylaDeviceSetupManagerBuilder
     */
    public AylaDeviceSetupManagerBuilder setDevicePassword(@Nullable String dPassword) {
        this.devicePassword = dPassword;
        return this;
    }

    /**
     * The name of Wi-Fi network that you wish your setup device to connect to after successful setup process -- this is optional.
     * @param targetNetworkName
     * @return corresponding AylaDeviceSetupManagerBuilder
     */
    public AylaDeviceSetupManagerBuilder setTargetNetworkName(@Nullable String targetNetworkName) {
        this.targetNetworkName = targetNetworkName;
        return this;
    }

    /**
     * The password of the  <code>targetNetworkName</code>.
     * @param targetNetworkPassword
     * @return corresponding AylaDeviceSetupManagerBuilder
     */
    public AylaDeviceSetupManagerBuilder setTargetNetworkPassword(@Nullable String targetNetworkPassword) {
        this.targetNetworkPassword = targetNetworkPassword;
        return this;
    }

    /**
     * Sets the device location.
     * @param deviceLatitude latitude of the device
     * @param deviceLongtitude longtitude of the device
     * @return corresponding AylaDeviceSetupManagerBuilder
     */
    public AylaDeviceSetupManagerBuilder setDeviceLocation(Double deviceLatitude, Double deviceLongtitude) {
        // Latitude comes first and both are replaced together. Neither value is range-checked
        // here.
        this.deviceLatitude = deviceLatitude;
        this.deviceLongitude = deviceLongtitude;
        return this;
    }
    //endregion

    /**
     * Builds the AylaDeviceSetupManager instance with all information provided.
     * @return corresponding AylaDeviceSetupManager
     * @throws AylaError
     */
    public abstract AylaDeviceSetupManager build() throws AylaError;
}
