/*
 * Converts a device-replacement error into a toast message.
 */
package com.garnerix.aylahome.ui

import com.garnerix.base.bean.AylaError
import com.garnerix.base.ext.showToast

internal object ReplaceErrorHandler : (AylaError) -> Unit {
    override fun invoke(e: AylaError) {
        // Codes 140005, 195000 and 196000 each get their own message, and any other code gets a
        // generic retry message.
        when (e.code) {
            140005 -> {
                "设备替换失败，请确认网关是否存在".showToast()
            }

            195000 -> {
                "设备替换失败，暂不支持多网关家庭替换".showToast()
            }

            196000 -> {
                "房间不存在网关".showToast()
            }

            else -> {
                "请求失败，请稍后再试".showToast()
            }
        }
    }
}
