/*
 * Turns Retrofit responses into plain values and runs requests on the main thread with a shared
 * loading dialog. Each convert extension throws a generic Exception unless the HTTP call
 * succeeded, a body exists and its status field matches: code 0 for BaseResp, result 1 for IPCResp
 * and LinkInfoResp. launchUI catches those exceptions, shows a toast and calls the optional fail
 * callback. showLoading and hideLoading share one file-level dialog reference.
 */
package com.garnerix.camera.net

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.data.protocol.IPCResp
import com.garnerix.base.ext.showToast
import com.garnerix.base.widgets.ProgressLoading
import com.blankj.utilcode.util.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * 请求结果过滤
 */
fun <T> Response<BaseResp<T>>.dataConvert(): T {
    // An HTTP 200 whose body has code 1 still throws, so callers only ever get data from code 0.
    if (!isSuccessful || body() == null || body()?.code != 0) throw Exception("连接摄像机失败，请稍后重试")
    return body()!!.data
}

/**
 * 请求结果过滤
 */
fun <T> Response<IPCResp<T>>.dataIpcConvert(): T {
    if (!isSuccessful || body() == null || body()?.result != 1) throw Exception("连接摄像机失败，请稍后重试")
    return body()!!.msg
}

/**
 * 进入UI线程，异常捕获
 */
fun launchUI(
    scope: LifecycleCoroutineScope,
    block: suspend CoroutineScope.() -> Unit,
    fail: (() -> Unit)? = null
): Job {
    return scope.launch(Dispatchers.Main) {
        // When offline, the block is skipped entirely and fail is not called.
        if (!NetworkUtils.isConnected()) {
            showToast("网络不可用")
            this.cancel()
            return@launch
        }
        try {
            block()
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("请求失败，请稍后重试")
            // Runs the fail callback only when one was passed.
            fail?.run { fail() }
        } finally {
            // Cancels this coroutine's scope once the block ends, which also cancels any
            // coroutines the block launched as children.
            this.cancel()
        }
    }
}

/**
 * Only one dialog is tracked, so a second showLoading replaces the first.
 */
private var mLoadingDialog: ProgressLoading? = null

fun showLoading(context: Context?, msg: String? = null) {
    if (context == null) {
        return
    }
    // Dismisses the previous dialog before the reference is overwritten, so it is not left on
    // screen untracked.
    mLoadingDialog?.dismissIfShowing()
    mLoadingDialog = ProgressLoading.create(context, msg)
    mLoadingDialog?.showIfNotShowing()
}

fun hideLoading(hide:Boolean = true) {
    // Passing false makes the call a no-op, so the dialog stays up.
    if (!hide) {
        return
    }
    if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
        mLoadingDialog?.dismissIfShowing()
    }
}


/**
 * 请求结果过滤
 */
fun Response<LinkInfoResp>.ipcDataConvert(): Int {
    // Returns only p2pNum and drops the other LinkInfoResp fields.
    if (!isSuccessful || body() == null || body()?.result != 1) throw Exception("连接摄像机失败，请稍后重试")
    return body()!!.p2pNum
}
