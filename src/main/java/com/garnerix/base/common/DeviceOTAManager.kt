package com.garnerix.base.common

import androidx.lifecycle.LifecycleOwner
import com.garnerix.base.bean.AylaError
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.interfaces.IDeviceOTA

object DeviceOTAManager {
    lateinit var otaImpl: IDeviceOTA
    /**
     * The device must be set before startUpgrade or getDeviceBean, or the lateinit access throws.
     * Setting it (by assignment or setDeviceBean) also gives it a new NodeDeviceOTAImpl.
     */
    private lateinit var bean: DeviceBean
    internal var deviceBean: DeviceBean
        get() = bean
        set(value) = setDeviceBean(value)
    @JvmName("setDevice")
    fun setDeviceBean(bean: DeviceBean) {
        this.bean = bean
        // Every call replaces otaImpl with a new NodeDeviceOTAImpl.
        otaImpl = NodeDeviceOTAImpl()
    }


    /**
     * 开始升级
     */
    fun startUpgrade(
        owner: LifecycleOwner,
        success: (url: String) -> Unit,
        failer: (error: AylaError) -> Unit
    ) {
        val impl = otaImpl
        val deviceId = deviceBean.deviceId2
        val version = deviceBean.firmwareVersionOrUnknown
        impl.requestOtaUrl(owner, deviceId, version, { success(it ?: "") }, { failer(it ?: AylaError(-1)) })
    }

    @JvmName("getDevice")
    fun getDeviceBean(): DeviceBean {
        return deviceBean
    }

    // This returns the implementation's deviceName.
    val otaVersion: String
        get() = otaImpl.deviceName
}
