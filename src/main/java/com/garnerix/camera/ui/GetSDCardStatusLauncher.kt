/*
 * Checks connectivity, then queries the SD card status through CameraControlActivity and branches
 * on the returned value: "0" and "3" show a message, "2" asks for format confirmation, and any
 * other value opens StorageVideoActivity. A thrown exception prints its stack trace, shows a toast
 * and passes its message to callback. When offline, no request is made, networkAvailable is set to
 * false and callback receives "-1". On every path the passed scope is cancelled before run
 * returns.
 */
package com.garnerix.camera.ui

import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.showToast
import com.garnerix.camera.ui.base.BaseCameraActivity
import com.blankj.utilcode.util.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class GetSDCardStatusLauncher(private val baseCameraActivity: BaseCameraActivity, private val callback: (String?) -> Unit, private val withLoading: Boolean, private val cameraActivity: CameraControlActivity) {
    suspend fun run(scope: CoroutineScope) {
        if (NetworkUtils.isConnected()) {
            // Loading is shown only when withLoading is true, and dismissed in finally.
            if (withLoading) {
                baseCameraActivity.showLoading()
            }
            try {
                // querySDCardStatus is awaited here, and if it throws, control skips to catch
                // without changing the UI.
                val value = cameraActivity.querySDCardStatus().value
                when (value) {
                    "0" -> {
                        cameraActivity.showMessage("未检测到内存卡")
                    }
                    "2" -> {
                        cameraActivity.showFormatConfirm()
                    }
                    "3" -> {
                        cameraActivity.showMessage("内存卡格式化中")
                    }
                    else -> {
                        // Every other value, including null, lands here and is forwarded as the
                        // "data" extra with the device id and manager flag.
                        cameraActivity.startActivity(
                            IntentExt.createIntent(
                                cameraActivity,
                                StorageVideoActivity::class.java,
                                arrayOf<Pair<String, Any?>>(
                                    "data" to value,
                                    "id" to cameraActivity.deviceId,
                                    "isManager" to cameraActivity.isManager
                                )
                            )
                        )
                    }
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
                // Cancellation runs after the loading dialog is dismissed and happens on success,
                // failure and cancellation alike.
                scope.cancel()
            }
            return
        }
        // showLoading was never called on this path, so there is nothing to dismiss.
        baseCameraActivity.networkAvailable = false
        showToast("操作失败，请重试")
        callback("-1")
        scope.cancel()
    }
}
