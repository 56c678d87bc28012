/*
 * Sends a set request for device_dormancy_status to the camera through Http.setIpcParam and
 * reflects the result on the control screen. The receiver scope is cancelled both on the
 * no-network return and in the finally block, so a call ends the scope it runs in. callback runs
 * only when there is no network, with "-1", and for exceptions that are not cancellations, with
 * their message. A reply other than "1" only shows a toast.
 */
package com.garnerix.camera.ui

import androidx.appcompat.widget.AppCompatImageView
import com.garnerix.base.ext.showToast
import com.garnerix.camera.R
import com.garnerix.camera.bean.STATE
import com.garnerix.camera.net.Http
import com.garnerix.camera.ui.base.BaseCameraActivity
import com.blankj.utilcode.util.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import org.json.JSONObject

internal suspend fun CoroutineScope.setDormancy(
    activity: BaseCameraActivity,
    callback: (String?) -> Unit,
    showProgress: Boolean,
    cameraActivity: CameraControlActivity,
    value: String
) {
    // Without a connection no request is sent, and the activity is marked as having no network.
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
            put("keyword", "device_dormancy_status")
            put("cam_id", 0)
            put("value", value)
        }
        val result = Http.setIpcParam(cameraActivity.serviceKey, cameraActivity.deviceId, json.toString())
        // With value "0", both sleep icons are deselected and sleepStateChanged(true) is called.
        // Any other value sets the state to STATE.SLEEP and resets dormant to false.
        if (result == "1") {
            if (value == "0") {
                cameraActivity.findViewById<AppCompatImageView>(R.id.ivSleep).isSelected = false
                cameraActivity.findViewById<AppCompatImageView>(R.id.ivSleepLand).isSelected = false
                cameraActivity.sleepStateChanged(true)
            } else {
                cameraActivity.updateState(STATE.SLEEP)
                cameraActivity.dormant = false
            }
        } else showToast("设置休眠失败")
    } catch (ex: Exception) {
        ex.printStackTrace()
        // Errors whose message names a cancelled coroutine are ignored. A null message gets the
        // toast and callback.
        if (ex.message?.contains("StandaloneCoroutine was cancelled") != true && ex.message?.contains("DeferredCoroutine was cancelled") != true) {
            showToast("请求失败，请稍后重试")
            callback(ex.message)
        }
    } finally {
        // Loading is dismissed only when it was shown, which keeps the show and dismiss calls
        // paired.
        if (showProgress) {
            activity.dismissLoading()
        }
        cancel()
    }
}
