/*
 * Declares the steps of a device firmware upgrade, each keyed by the device serial number and
 * answered through success and error callbacks tied to a LifecycleOwner.
 */
package com.garnerix.base.interfaces

import androidx.lifecycle.LifecycleOwner
import com.garnerix.base.bean.AylaError
import com.garnerix.base.bean.OTAStatus

/**
 * 设备固件升级的各步操作，dsn 为设备序列号
 */
interface IDeviceOTA {
    /**
     * 最新的固件版本
     */
    val deviceName: String

    /**
     * Every callback parameter is nullable, so an implementation may report success with no
     * payload or an error with no AylaError.
     */
    fun retryUpgrade(owner: LifecycleOwner, dsn: String, onSuccess: (Any?) -> Unit, onError: (error: AylaError?) -> Unit)

    fun checkOtaUpdate(owner: LifecycleOwner, dsn: String, onSuccess: (Any?) -> Unit, onError: (error: AylaError?) -> Unit)

    fun requestOtaUrl(owner: LifecycleOwner, dsn: String, imageId: String?, onSuccess: (latestVersion: String?) -> Unit, onError: (error: AylaError?) -> Unit)

    fun reportOtaProgress(owner: LifecycleOwner, dsn: String, interval: Long, onSuccess: (status: OTAStatus?) -> Unit, onError: (error: AylaError?) -> Unit)

    fun observeOtaStatus(owner: LifecycleOwner, dsn: String, onSuccess: (status: OTAStatus?) -> Unit, onError: (error: AylaError?) -> Unit)
}
