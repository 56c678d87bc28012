/*
 * Shows one fixed toast for any failure to fetch source device info, ignoring the error code.
 */
package com.garnerix.aylahome.ui

import com.garnerix.base.bean.AylaError
import com.garnerix.base.ext.showToast

internal object SourceDeviceInfoErrorHandler : (AylaError) -> Unit {
    override fun invoke(error: AylaError) {
        showToast("获取源设备信息失败")
    }
}
