/*
 * Reads the camera's sdcard_status parameter. It shows a toast when the value is "0" and otherwise
 * opens the format dialog, and it always cancels the calling scope at the end.
 */
package com.garnerix.aylahome.ui

import com.garnerix.aylahome.ui.AdvancedFunctionActivity.Companion.showFormatSdDialog
import com.garnerix.base.ext.showCustomToast
import com.garnerix.base.ext.showToast
import com.blankj.utilcode.util.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

suspend fun CoroutineScope.loadSdCardStatus(
    onError: (() -> Unit)?,
    activity: AdvancedFunctionActivity
) {
    try {
        if (!NetworkUtils.isConnected()) {
            "网络不可用".showToast()
            return
        }
        try {
            // A null result returns without a toast or an onError call.
            val data = activity.presenter.getIPCParams(
                activity.device!!.deviceId2,
                activity.serviceKey,
                "sdcard_status"
            ) ?: return

            if (data == "0") {
                showCustomToast("未检测到内存卡")
            } else {
                activity.showFormatSdDialog()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            "请求失败，请稍后重试".showToast()
            onError?.invoke()
        }
    } finally {
        // This runs on every exit path, including the no-network and null-data returns.
        cancel()
    }
}
