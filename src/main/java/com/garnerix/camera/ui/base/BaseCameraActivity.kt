/*
 * Base activity that tracks one progress loader and runs UI coroutines on lifecycleScope with a
 * connectivity check and error toasts. It keeps networkAvailable current through a listener that
 * is registered in onResume and removed in onPause, and that listener also passes each change to
 * the onNetworkStatusChanged hook.
 */
package com.garnerix.camera.ui.base

import androidx.lifecycle.lifecycleScope
import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.ProgressLoading
import com.blankj.utilcode.util.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

abstract class BaseCameraActivity : BaseActivity() {

    private var loading: ProgressLoading? = null

    internal var networkAvailable = true

    open fun onNetworkStatusChanged(connected: Boolean) {
        //子类根据需要进行网络状态改变处理
    }

    /**
     * Any loader already shown is dismissed before a new one is created, so the field only ever
     * refers to the latest dialog.
     */
    fun showLoading(text: String? = null, canBack: Boolean = true) {
        loading?.dismissIfShowing()
        loading = ProgressLoading.create(this, text, canBack)
        loading?.showIfNotShowing()
    }

    fun dismissLoading() {
        loading?.dismissIfShowing()
        loading = null
    }

    /**
     * 进入UI线程，异常捕获：无网络时报 "-1"，失败时把异常信息交给 onError
     */
    fun launchUI(
        onError: (String) -> Unit = {},
        showLoading: Boolean = false,
        block: suspend CoroutineScope.() -> Unit
    ): Job = lifecycleScope.launch(Dispatchers.Main) {
        // This return comes before try, so finally never runs and no loader is shown on the
        // offline path.
        if (!NetworkUtils.isConnected()) {
            networkAvailable = false
            showToast("操作失败，请重试")
            onError.invoke("-1")
            this.cancel()
            return@launch
        }
        if (showLoading) showLoading()
        try {
            block()
        } catch (e: Exception) {
            e.printStackTrace()
            val message = e.message ?: e.toString()
            // Cancellation exceptions, such as when lifecycleScope is cancelled on destroy, are
            // caught here too; the message check keeps them from showing a toast or reaching
            // onError.
            if (!message.contains("StandaloneCoroutine was cancelled")
                && !message.contains("DeferredCoroutine was cancelled")
            ) {
                showToast("请求失败，请稍后重试")
                onError.invoke(message)
            }
        } finally {
            if (showLoading) dismissLoading()
            // Cancelling its own scope also cancels any child coroutines the block started and
            // left running.
            this.cancel()
        }
    }

    override fun onPause() {
        super.onPause()
        //删除网络变化监听
        NetworkUtils.unregisterNetworkStatusChangedListener(netListener)
    }

    /**
     * The listener is registered only while resumed, so networkAvailable updates and
     * onNetworkStatusChanged calls stop between onPause and the next onResume.
     */
    override fun onResume() {
        super.onResume()
        //添加网络变化监听
        NetworkUtils.registerNetworkStatusChangedListener(netListener)
    }

    /**
     * 网络状态 变化监听
     */
    private val netListener = object : NetworkUtils.OnNetworkStatusChangedListener {
        override fun onConnected(networkType: NetworkUtils.NetworkType?) {
            networkAvailable = true
            onNetworkStatusChanged(true)
        }

        override fun onDisconnected() {
            networkAvailable = false
            onNetworkStatusChanged(false)
        }
    }
}
