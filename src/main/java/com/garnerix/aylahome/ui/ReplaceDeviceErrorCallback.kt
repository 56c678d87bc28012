/*
 * Dismisses the loading dialog, then shows a toast chosen by the error code.
 */
package com.garnerix.aylahome.ui

import com.garnerix.base.bean.AylaError
import com.garnerix.base.ext.showToast
import com.garnerix.base.widgets.ProgressLoading

internal class ReplaceDeviceErrorCallback(
    private val loading: ProgressLoading
) : (AylaError) -> Unit {

    override fun invoke(error: AylaError) {
        loading.dismissIfShowing()
        // 145000 means gateway replacement is unsupported, and 146000 means a gateway mismatch.
        // Every other code gets a generic try-later message.
        showToast(when (error.code) {
            145000 -> "暂不支持对网关替换"
            146000 -> "设备替换失败，设备接入网关不一致"
            else -> "替换设备失败，请稍后再试"
        })
    }

}
