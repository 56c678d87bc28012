package com.garnerix.camera.ui

import com.garnerix.base.ext.showToast
import com.blankj.utilcode.util.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal suspend fun CameraControlActivity.launchDeviceProperties(
    scope: CoroutineScope, fallback: (String?) -> Unit, withLoading: Boolean,
) {
    // When NetworkUtils.isConnected() is false, the caller gets "-1" and no loading dialog is shown.
    if (!NetworkUtils.isConnected()) {
        networkAvailable = false
        showToast("操作失败，请重试")
        fallback("-1")
        scope.cancel()
        return
    }
    if (withLoading) {
        showLoading()
    }
    try{
        getProperties(true)
    }catch (e: Exception) {
        e.printStackTrace()
        // Cancellation of the coroutine is not reported to the user
        (e.message ?: "").takeIf { !it.contains("StandaloneCoroutine was cancelled") && !it.contains("DeferredCoroutine was cancelled") }?.let {
            showToast("请求失败，请稍后重试")
            fallback(e.message)
        }
    } finally {
        if (withLoading) {
            dismissLoading()
        }
        // The scope is cancelled on every exit path, so it serves a single request.
        scope.cancel()
    }
}
