/*
 * Turns the Lark config outcome into a stream that holds one value. A failure becomes onError with
 * a BaseException, and a success emits the DSN, then completes. When the top activity is a
 * BaseActivity, emission waits for presenter.checkDeviceBindStatus to run its callback; otherwise
 * it happens at once.
 */
package com.garnerix.aylahome.mvp.presenter

import com.garnerix.base.ext.touch
import com.garnerix.base.rx.BaseException
import com.garnerix.base.ui.activity.BaseActivity
import com.blankj.utilcode.util.ActivityUtils
import com.dravitra.larkairkiss.LarkConfigCallback
import com.dravitra.larkairkiss.LarkConfigDefines
import io.reactivex.rxjava3.core.ObservableEmitter

/**
 * 配网结果回调，成功时发出设备 DSN
 */
class ZigBeeConfigCallback(
    private val presenter: DistributionNetworkPresenter,
    private val deviceCategory: String,
    private val emitter: ObservableEmitter<String>
) : LarkConfigCallback {
    override fun configFailed(code: LarkConfigDefines.LarkResutCode?, message: String?) {
        touch("LarkSmartConfigManager配置失败，${code?.value}")
        // A null code becomes -1, and a null message gets a default text.
        emitter.onError(BaseException(code?.value ?: -1, message ?: "服务器异常"))
    }

    override fun configSuccess(result: Int, dsn: String, setupToken: String) {
        val currentActivity = ActivityUtils.getTopActivity()
        if (currentActivity is BaseActivity) {
            presenter.checkDeviceBindStatus(currentActivity as BaseActivity, 0, dsn, deviceCategory) {
                emitter.onNext(dsn)
                emitter.onComplete()
            }
        } else {
            emitter.onNext(dsn)
            emitter.onComplete()
        }
    }
}
