package com.garnerix.camera.ui.base

import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.ProgressLoading
import com.blankj.utilcode.util.NetworkUtils

abstract class BaseCameraActivity : BaseActivity() {

    private var loading: ProgressLoading? = null

    /**
     * Starts true and changes only in netListener callbacks, which are registered between onResume
     * and onPause, so changes while paused are not seen.
     */
    protected var networkAvailable = true

    open fun onNetworkStatusChanged(connected: Boolean) {
        //子类根据需要进行网络状态改变处理
    }

    /**
     * Each call creates a new dialog and keeps only the latest reference for dismissLoading.
     */
    fun showLoading(text: String? = null, canBack: Boolean = true) {
        loading = ProgressLoading.create(this, text, canBack)
        loading?.showIfNotShowing()
    }

    fun dismissLoading() {
        loading?.dismissIfShowing()
        loading = null
    }

    override fun onPause() {
        super.onPause()
        //删除网络变化监听
        NetworkUtils.h(netListener)
    }

    override fun onResume() {
        super.onResume()
        //添加网络变化监听
        NetworkUtils.g(netListener)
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
