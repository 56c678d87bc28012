/*
 * Runs the property fetch for the playback screen as a one-shot coroutine body. When offline, it
 * reports "-1" to the callback; otherwise it can wrap the call in a loading indicator and reports
 * failures other than cancellation. Every path ends by cancelling the scope, and the callback is
 * never called on success.
 */
package com.garnerix.camera.ui

import com.garnerix.base.ext.showToast
import com.garnerix.camera.ui.base.BaseCameraActivity
import com.blankj.utilcode.util.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

suspend fun connectAndPlayBlock(
    coroutineScope: CoroutineScope,
    baseActivity: BaseCameraActivity,
    block: (String?) -> Unit,
    startProgress: Boolean,
    activity: VideoPlaybackActivity,
    delegate: CameraControlDelegate
) {
    // When offline, the activity is marked and the scope is cancelled before any loading indicator
    // appears, so nothing needs dismissing.
    if (!NetworkUtils.isConnected()) {
        baseActivity.networkAvailable = false
        showToast("操作失败，请重试")
        block("-1")
        coroutineScope.cancel()
        return;
    }
    if (startProgress) {
        baseActivity.showLoading()
    }
    try {
        activity.getProperties(delegate)
    } catch (either: Exception) {
        either.printStackTrace()
        // A null message is not a match, so exceptions without a message still show a toast and
        // reach the callback.
        val matches = either.message?.let { it.contains("StandaloneCoroutine was cancelled") } ?: false
        if (!matches) {
            val matches2 = either.message?.let { it.contains("DeferredCoroutine was cancelled") }
            // A null message gives null here, which also counts as no match.
            if (matches2 != true) {
                showToast("请求失败，请稍后重试")
                block(either.message)
            }
        }
    } finally {
        if (startProgress) {
            baseActivity.dismissLoading()
        }
        coroutineScope.cancel()
    }
}
