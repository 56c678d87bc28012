/*
 * Reads the device's online state and, when it is online, fetches its dev_wifi_ssid property and
 * shows it URL-decoded in the WiFi网络 row. Every path, including the offline-network early return
 * and any failure, ends by cancelling the caller's scope.
 */
package com.garnerix.aylahome.ui

import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.ext.showToast
import com.garnerix.camera.net.Http
import com.blankj.utilcode.util.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import java.net.URLDecoder

/**
 * 获取设备wifi
 */
internal suspend fun AdvancedFunctionActivity.fetchDeviceWifi(
    scope: CoroutineScope,
    onFailure: (() -> Unit)?,
    device: DeviceBean,
) {
    if (!NetworkUtils.isConnected()) {
        showToast("网络不可用")
        scope.cancel()
        return
    }
    try {
        val deviceInfo = Http.getDeviceInfo(device.deviceId2)
        // The flag is assigned on every successful lookup, so any status other than ONLINE sets it
        // to false.
        online = deviceInfo.deviceStatus == "ONLINE"
        if (online) {
            presenter.getDeviceProperty(device.deviceId2, serviceKey, "dev_wifi_ssid")?.let {
                // connectedWifiSsid keeps the raw encoded value; only the displayed row value is
                // decoded.
                connectedWifiSsid = it
                adapter.data.forEachIndexed { index, deviceFunctionBean ->
                    if (deviceFunctionBean.title == "WiFi网络") {
                        val value = URLDecoder.decode(it, "UTF-8")
                        deviceFunctionBean.value = value
                        adapter.notifyItemChanged(index, "wifi")
                        return@forEachIndexed
                    }
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        showToast("请求失败，请稍后重试")
        onFailure?.invoke()
    } finally {
        scope.cancel()
    }
}
