/*
 * Sets up process-wide state at startup: it keeps the application context and a shared device list
 * in companion fields, then wires utilities, routing, RxJava error handling and, conditionally,
 * third-party SDKs.
 */
package com.garnerix.base.common

import android.annotation.SuppressLint
import android.content.Context
import app.callback3.CallbackDispatcher
import com.alibaba.android.arouter.launcher.ARouter
import com.garnerix.base.bean.DeviceListBean
import com.aliyun.iot.aep.sdk.framework.AApplication
import com.blankj.utilcode.util.Utils
import io.reactivex.rxjava3.plugins.RxJavaPlugins

/**
 * This is open so an app module can subclass it.
 * 启动时初始化工具类、路由、RxJava 全局错误处理；已同意隐私政策时初始化第三方 SDK
 */
open class BaseApplication : AApplication() {

    companion object {
        /**
         * Being lateinit, reading it before onCreate assigns it throws; it holds the Application
         * itself.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context

        var mDevicesBean: List<DeviceListBean.DevicesBean>? = null
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first so later setup steps can read it.
        context = this
        Utils.init(this)
        ARouter.init(this)
        RxJavaPlugins.setErrorHandler(CallbackDispatcher(this, 14))
        // 首次启动由闪屏页的隐私弹窗"同意"后初始化
        if (!AppData.spUtils.getBoolean("is_show_privacy_dialog", true)) {
            ThirdPartySDK.init(this)
        }
    }

    /**
     * Writes the companion field, so all callers share one list; null clears it.
     */
    fun setDevicesBean(devices: List<DeviceListBean.DevicesBean>?) {
        mDevicesBean = devices
    }
}
