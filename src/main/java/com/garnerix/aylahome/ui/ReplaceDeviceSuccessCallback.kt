/*
 * Handles a successful replacement. It closes the loading dialog, points both device and subDevice
 * at the returned device id with ONLINE status, then toasts success.
 */
package com.garnerix.aylahome.ui

import com.garnerix.base.bean.OnlineStatusEnum
import com.garnerix.base.bean.ReplaceDeviceResult
import com.garnerix.base.ext.showToast
import com.garnerix.base.widgets.ProgressLoading

internal class ReplaceDeviceSuccessCallback(
    private val loading: ProgressLoading,
    private val activity: AdvancedFunctionActivity
) : (ReplaceDeviceResult) -> Unit {

    override fun invoke(it: ReplaceDeviceResult) {
        loading.dismissIfShowing()
        // copy keeps every other field. If device is null it stays null, and the same holds for
        // subDevice on the next line.
        activity.device = activity.device?.copy(deviceId = it.deviceId, onlineStatus = OnlineStatusEnum.ONLINE.name)
        activity.subDevice = activity.subDevice?.copy(deviceId = it.deviceId, onlineStatus = OnlineStatusEnum.ONLINE.name)
        showToast("替换设备成功")
    }

}
