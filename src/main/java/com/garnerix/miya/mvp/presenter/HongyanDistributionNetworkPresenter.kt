/*
 * Handles device network setup on the server side: binding a device into a scope, fetching
 * authorisation codes for a gateway or a node device, and removing all of a device's relations.
 * The first three run asynchronously and report through the view. Removal instead blocks its
 * caller on a latch and returns whether the server emitted a value.
 */
package com.garnerix.miya.mvp.presenter

import com.garnerix.base.ext.excute
import com.garnerix.base.ext.excuteThread
import com.garnerix.base.presenter.BasePresenter
import com.garnerix.base.rx.BaseException
import com.garnerix.base.rx.BaseSubscriber
import com.garnerix.base.rx.BaseThreadSubscriber
import com.garnerix.miya.mvp.view.HongyanDistributionNetworkView
import com.garnerix.miya.protocal.BindSuccessReq
import com.garnerix.miya.service.CategoryService
import com.blankj.utilcode.util.LogUtils
import java.util.concurrent.CountDownLatch
import javax.inject.Inject

class HongyanDistributionNetworkPresenter @Inject constructor() : BasePresenter<HongyanDistributionNetworkView>() {
    @Inject
    lateinit var categoryService: CategoryService

    /**
     * The bind result goes to showSuccessDistribute, and unlike the auth-code calls no loading
     * state is shown before this request.
     */
    fun bindDeviceWithDSNMothed(deviceId: String, cuId:Long,scopeId:String,scopeType:Int,deviceCategory:String,deviceName:String,nickName:String) {
        if (!checkNetWork()) return
        excute(
            categoryService.bindDeviceWithDSN(deviceId,cuId,scopeId,scopeType,deviceCategory,deviceName,nickName),
            object : BaseSubscriber<BindSuccessReq>(mView) {
                override fun onNext(t: BindSuccessReq) {
                    mView.showSuccessDistribute(t)
                }

                // super runs first, then the view gets the throwable's string form. The log line
                // reads msg when e is a BaseException.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView.error(e.toString())
                    LogUtils.d("NodeHelper",(e as? BaseException)?.msg ?: e.toString())
                }

            }, lifecycleProvider
        )
    }

    fun getGetwayAuthCode(scopeid:String) {
        if (!checkNetWork()) return
        mView.showLoading()
        excute(
            categoryService.getAuthoCode(scopeid),
            object : BaseSubscriber<String>(mView) {
                override fun onNext(t: String) {
                    mView.getGetWayAuthCodeSuccess(t)
                }
            }, lifecycleProvider
        )
    }
    /**
     * Gateway and node-device auth codes come from the same getAuthoCode call with the same
     * scopeid. Only the view callback that receives the code differs.
     */
    fun getNoteDeviceAuthCode(scopeid:String) {
        if (!checkNetWork()) return
        mView.showLoading()
        excute(
            categoryService.getAuthoCode(scopeid),
            object : BaseSubscriber<String>(mView) {
                override fun onNext(t: String) {
                    mView.getNoteDeviceAuthCodeSuccess(t)
                }
            }, lifecycleProvider
        )
    }


    /**
     * 删除设备所有关联，阻塞等待结果
     */
    @Throws(InterruptedException::class)
    fun removeDeviceAllReleation(productKey: String?, deviceName: String?): Boolean {
        // This may be written by the subscriber from another thread and is read after await. The
        // latch's countDown-then-await ordering makes the written value visible here.
        var isSuccess = false
        val latch = CountDownLatch(1)
         excuteThread(
            // Unsubscribing (after a result, an empty completion or disposal) also releases the latch.
            categoryService.removeALlDeviceReleation(productKey,deviceName).doOnUnsubscribe { latch.countDown() },
            object : BaseThreadSubscriber<String>() {
                override fun onNext(t: String) {
                    // A single emitted value counts as success. countDown may run again from
                    // doOnUnsubscribe, which has no effect once the count is zero.
                    isSuccess = true
                    latch.countDown()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Failure leaves false, so the caller cannot tell a server error from an empty
                    // completion.
                    isSuccess = false
                    latch.countDown()
                }
            }, lifecycleProvider)
        // There is no timeout, so this returns only once the request has ended or been disposed.
        latch.await()
        return isSuccess
    }

}
