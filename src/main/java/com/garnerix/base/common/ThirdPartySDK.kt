/*
 * init registers the verification listener from CallbackHub, starts push, and starts the X5 core
 * only if it is not already set up. The X5 result is only logged through touch.
 */
package com.garnerix.base.common

import app.callback2.CallbackHub
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jpush.android.api.JPushInterface
import com.aliyun.iot.aep.sdk.framework.AApplication
import com.garnerix.base.ext.touch
import com.tencent.smtt.sdk.QbSdk

/**
 * 需在用户同意隐私政策后初始化的第三方 SDK：一键登录、极光推送、腾讯 X5 内核
 */
object ThirdPartySDK {

    fun init(app: AApplication) {
        JVerificationInterface.init(app, CallbackHub.verificationInitListener)
        JPushInterface.init(app)
        // This guard stops a repeated init call from redoing X5 setup, while the verification and
        // push calls run again on every call.
        if (!QbSdk.getIsInitX5Environment()) {
            QbSdk.initX5Environment(app, object : QbSdk.PreInitCallback {
                override fun onCoreInitFinished() {}

                override fun onViewInitFinished(isX5: Boolean) {
                    touch("initX5Environment isX5:$isX5")
                }
            })
        }
    }
}
