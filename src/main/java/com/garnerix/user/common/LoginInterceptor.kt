/*
 * ARouter interceptor that turns navigation to the account login route into one-tap verification
 * login when that is available. It lets every other route through unchanged. init must run before
 * process, since it creates the VerificationLoginHelper that process uses.
 */
package com.garnerix.user.common

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.garnerix.base.ext.touch
import com.blankj.utilcode.util.ActivityUtils

@Interceptor(priority = 1)
class LoginInterceptor : IInterceptor{
    private lateinit var verificationLoginHelper: VerificationLoginHelper
    override fun init(context: Context) {
        touch("登录页跳转拦截器初始化成功")
        verificationLoginHelper = VerificationLoginHelper(context)
    }

    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        if(postcard?.path=="/user/login"){
            if(verificationLoginHelper.isVerifyEnabled()){
                // The account login route is cancelled before verification starts. The callback
                // passed to verificationLogin finishes all open activities.
                callback?.onInterrupt(Throwable("一键登录可用,拦截账号登录跳转"))
                verificationLoginHelper.verificationLogin {
                    ActivityUtils.finishAllActivities()
                }
            }else{
                callback?.onContinue(postcard)
            }
        }else{
            callback?.onContinue(postcard)
        }
    }
}
