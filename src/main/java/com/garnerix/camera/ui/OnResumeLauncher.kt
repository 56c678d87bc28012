/*
 * Resyncs the sleep toggle when run: if online, it fetches the sleep status, and a result of "0"
 * deselects both sleep icons and calls updateSleepMode(false). Loading, error reporting and scope
 * cancellation follow the same shape as GetSDCardStatusLauncher. Failures toast and pass the
 * exception message to callback, while offline runs set networkAvailable to false and pass "-1".
 * The scope is cancelled on every path.
 */
package com.garnerix.camera.ui

import androidx.appcompat.widget.AppCompatImageView
import com.garnerix.base.ext.showToast
import com.garnerix.camera.R
import com.garnerix.camera.ui.base.BaseCameraActivity
import com.blankj.utilcode.util.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class OnResumeLauncher(private val baseCameraActivity: BaseCameraActivity, private val callback: (String?) -> Unit, private val withLoading: Boolean, private val cameraActivity: CameraControlActivity) {
    suspend fun run(scope: CoroutineScope) {
        if (NetworkUtils.isConnected()) {
            if (withLoading) {
                baseCameraActivity.showLoading()
            }
            try {
                // Any status other than "0" leaves both icons and the sleep mode unchanged.
                if ("0" == cameraActivity.fetchSleepStatus()) {
                    cameraActivity.findViewById<AppCompatImageView>(R.id.ivSleep).isSelected = false
                    cameraActivity.findViewById<AppCompatImageView>(R.id.ivSleepLand).isSelected = false
                    cameraActivity.updateSleepMode(false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Cancellation is not reported to the user
                if (e.message?.contains("StandaloneCoroutine was cancelled") != true) {
                    if (e.message?.contains("DeferredCoroutine was cancelled") != true) {
                        showToast("请求失败，请稍后重试")
                        callback(e.message)
                    }
                }
            } finally {
                if (withLoading) {
                    baseCameraActivity.dismissLoading()
                }
                scope.cancel()
            }
            return
        }
        baseCameraActivity.networkAvailable = false
        showToast("操作失败，请重试")
        callback("-1")
        scope.cancel()
    }
}
