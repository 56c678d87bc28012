/*
 * Asks the server how many links the device already has and starts playback only when that count
 * is at most four, with the same offline, loading and cancellation handling as the property fetch.
 * The error callback receives "-1" when offline or the exception message on failure. It is not
 * called on success or when the limit is exceeded.
 */
package com.garnerix.camera.ui

import com.garnerix.base.ext.showToast
import com.garnerix.camera.net.Http
import com.garnerix.camera.ui.base.BaseCameraActivity
import com.blankj.utilcode.util.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

suspend fun fetchDataBlock(
    coroutineScope: CoroutineScope,
    baseActivity: BaseCameraActivity,
    error: (String?) -> Unit,
    startProgress: Boolean,
    activity: VideoPlaybackActivity
) {
    if (!NetworkUtils.isConnected()) {
        baseActivity.networkAvailable = false
        showToast("操作失败，请重试")
        error("-1")
        coroutineScope.cancel()
        return;
    }
    if (startProgress) {
        baseActivity.showLoading()
    }
    try {
        val linkCount =
            Http.getLinkInfo(activity.cameraDelegate?.getServiceKey(), activity.deviceId)
        when {
            // For example, a count of 4 still plays, while 5 only shows the limit toast.
            linkCount <= 4 -> {
                activity.connectAndPlay(false)
            }
            else -> showToast("最多支持4路同时播放并保持暂停不播放状态")
        }
    } catch (either: Exception) {
        either.printStackTrace()
        // A null message is not a cancellation, so it still gets the toast and the error callback.
        val matches = either.message?.let { it.contains("StandaloneCoroutine was cancelled") } ?: false
        if (!matches) {
            val matches2 = either.message?.let { it.contains("DeferredCoroutine was cancelled") }
            if (matches2 != true) {
                showToast("请求失败，请稍后重试")
                error(either.message)
            }
        }
    } finally {
        if (startProgress) {
            baseActivity.dismissLoading()
        }
        // This cancels the caller's scope on success and on failure alike.
        coroutineScope.cancel()
    }
}
