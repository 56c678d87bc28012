/*
 * Asks the camera to format its storage card by sending storage_format with value "1" through
 * Http.setIpcParam. It follows the same network check, loading handling, exception filtering and
 * scope cancellation as setDormancy.
 */
package com.garnerix.camera.ui

import com.garnerix.base.ext.showToast
import com.garnerix.base.widgets.CircleProgressDialog
import com.garnerix.camera.net.Http
import com.garnerix.camera.ui.base.BaseCameraActivity
import com.blankj.utilcode.util.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import org.json.JSONObject

internal suspend fun CoroutineScope.setStorageFormat(
    activity: BaseCameraActivity,
    callback: (String?) -> Unit,
    showProgress: Boolean,
    cameraActivity: CameraControlActivity,
    progressDialog: CircleProgressDialog
) {
    if (!NetworkUtils.isConnected()) {
        activity.networkAvailable = false
        showToast("操作失败，请重试")
        callback("-1")
        cancel()
        return
    }
    if (showProgress) {
        activity.showLoading()
    }
    try {
        val json = JSONObject().apply {
            put("method", "set")
            put("keyword", "storage_format")
            put("cam_id", 0)
            put("value", "1")
        }
        val result = Http.setIpcParam(cameraActivity.serviceKey, cameraActivity.deviceId, json.toString())
        // Only failure is handled here: progressDialog is dismissed and a failure toast shown. On
        // success the dialog is left open.
        if (result != "1") {
            progressDialog.dismiss()
            showToast("内存卡格式化失败")
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
        // Messages naming a cancelled coroutine are swallowed. Any other exception shows a toast
        // and passes its message to callback.
        if (ex.message?.contains("StandaloneCoroutine was cancelled") != true && ex.message?.contains("DeferredCoroutine was cancelled") != true) {
            showToast("请求失败，请稍后重试")
            callback(ex.message)
        }
    } finally {
        if (showProgress) {
            activity.dismissLoading()
        }
        cancel()
    }
}
