/*
 * Provisions devices and binds them to the user's account by building RxJava chains that run
 * network steps on io threads and view steps on the main thread. Each step is handed to a function
 * object that receives this presenter. One flow sets the gateway property zb_join_enable to "100"
 * before binding and resets it to "0" afterwards. Other flows cover Airkiss smart config, setup
 * tokens, A6 scan codes, batch binding and blocking unbinding. Outcomes reach mView through
 * showBindSuccess, error, showMultiBindResult or onMultiBindFailed, and the shared state is the
 * repository, api and the lazily read isReplaceDevice.
 */
package com.garnerix.aylahome.mvp.presenter

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import app.viewmodel.callbacks.ConnectFlowFunction
import common.helpers.CommonHelper
import app.callback.MultiActionListener
import app.callback3.MultiListener
import app.response.BindFlowFunction
import app.response.DeviceConfigCallback
import app.response.GatewayBindFunction
import app.response.PresenterBindFunction
import app.response.ResponseMapper
import app.response.RetryDelayFunction
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.aylahome.mvp.view.DistributionNetworkView
import com.garnerix.aylahome.protocal.BindA6DeviceRequest
import com.garnerix.aylahome.protocal.BindGetwayReq
import com.garnerix.aylahome.protocal.BindSuccessReq
import com.garnerix.aylahome.protocal.DeviceBindCheck
import com.garnerix.aylahome.protocal.MultiBindRequest
import com.garnerix.aylahome.protocal.MultiBindResult
import com.garnerix.aylahome.protocal.MultiBindResultBean
import com.garnerix.aylahome.repository.CategoryRepository
import com.garnerix.aylahome.ui.AdvancedFunctionActivity
import com.garnerix.base.bean.SubNode
import com.garnerix.base.common.AppData
import com.garnerix.base.common.CommonUtils
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.safeRequest
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.ext.touch
import com.garnerix.base.presenter.BasePresenter
import com.garnerix.base.rx.BaseException
import com.garnerix.base.rx.ErrorConvert
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonObject
import com.dravitra.larkairkiss.LarkConfigDefines
import com.dravitra.larkairkiss.LarkSmartConfigManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.CountDownLatch

/**
 * 设备配网与绑定
 */
class DistributionNetworkPresenter :
    BasePresenter<DistributionNetworkView>(), DeviceBindCheck {
    /**
     * Shared by every flow here; its commonApi serves the gateway bind, auth code and unbind
     * requests.
     */
    val categoryRepository = CategoryRepository()
    /**
     * Used directly only by the A6 scan-code bind and the batch bind.
     */
    val api = NetWork.instance.create(CommonApi::class.java)

    /**
     * 是否为替换设备流程（AdvancedFunctionActivity 在栈中）
     */
    val isReplaceDevice: Boolean by lazy {
        // Lazy, so the stack is checked once, on the first read, and the answer is cached for the
        // presenter's lifetime. If AdvancedFunctionActivity later enters or leaves the stack, the
        // flag does not change.
        ActivityUtils.isActivityExistsInStack(AdvancedFunctionActivity::class.java)
    }

    /**
     * 通知网关退出配网模式
     */
    fun exitBindAylaNode(gatewayDsn: String) {
        // Called from bindAylaNodeDevice's doFinally. Both callbacks stay on io threads and only
        // log, so a failed reset never reaches the view.
        touch("doFinally执行")
        // Writes "0" to the same property that bindAylaNodeDevice first sets to "100".
        // ErrorConvert turns failures into its error form before request sees them.
        categoryRepository.updateDeviceProperty(gatewayDsn, "zb_join_enable", "0")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .onErrorResumeNext(ErrorConvert()).request(
            {
                touch("通知网关退出配网模式成功")
            },
            {
                touch("通知网关退出配网模式失败")
            }
        )
    }


    /**
     * 通知网关进入配网模式
     * 配网成功回调 绑定通过配网返回的确认绑定的网关设备 并且通知网关退出配网模式
     * 进入配网模式 -》配网 》绑定配网设备 》退出配网模式
     */
    @SuppressLint("CheckResult")
    fun bindAylaNodeDevice(
        gatewayDsn: String,
        otmScope: Int,
        scopeId: String,
        deviceCategory: String,
        deviceName: String,
        pid: String
    ) {
        //通知网关进入配网模式100
        categoryRepository.updateDeviceProperty(gatewayDsn, "zb_join_enable", "100")
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(MultiActionListener(this, 0) as Function<Any, ObservableSource<Any>>)
            .observeOn(Schedulers.io())
            .flatMap(BindFlowFunction(this, gatewayDsn, deviceCategory, 0) as Function<Any, ObservableSource<Any>>)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(DeviceConfigCallback(this, 4))
            .observeOn(Schedulers.io())
            .flatMap(PresenterBindFunction(this, otmScope, pid) as Function<Any, ObservableSource<Any>>)
            .flatMap(GatewayBindFunction(this, deviceName, otmScope, scopeId, deviceCategory, pid, 1) as Function<Any, ObservableSource<BaseResp<*>>>)
            .observeOn(Schedulers.io())
            .doFinally {
                // doFinally fires after success, error or disposal, so the "0" reset is sent in
                // every outcome. It is sent even when the first "100" write fails.
                exitBindAylaNode(gatewayDsn)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .safeRequest(lifecycleProvider, {
                // Progress is set to 100 in both flows. In the replace-device flow nothing else is
                // shown, because the bind success page is skipped.
                mView.showProgress(100)
                if (!isReplaceDevice) {
                    // The final BaseResp from GatewayBindFunction must carry a BindSuccessReq in
                    // data, or this cast throws.
                    mView.showBindSuccess(it.data as BindSuccessReq)
                }
            }, {
                touch("绑定失败,${it.msg}")
                mView.error(it.msg)
            })
    }

    /**
     * 绑定设备与网关 DSN
     */
    fun bindDeviceWithDSNMothed(
        deviceId: String,
        otmScope: Int,
        scopeId: String,
        save: Int,
        userId: String,
        deviceName: String,
        nickName: String,
        rmac: String?
    ) {
        // Arguments go into BindGetwayReq in the same positional order as this method's
        // parameters.
        categoryRepository.commonApi.bindGateway(
                BindGetwayReq(
                    deviceId,
                    otmScope,
                    scopeId,
                    save,
                    userId,
                    deviceName,
                    nickName,
                    rmac
                )
            ).request({
                mView.showBindSuccess(it.data as BindSuccessReq)
            }, {
                // The message falls back in order: a BaseException's msg, then the throwable's
                // localizedMessage, then an empty string.
                mView.error(
                    (it as? BaseException)?.msg ?: it?.localizedMessage ?: ""
                )
            })
    }


    /**
     * 使用 Airkiss 配网，成功后绑定设备
     */
    @SuppressLint("CheckResult")
    fun bindZigBeeNodeWithGatewayDSN(
        wifiName: String,
        wifiPassword: String,
        otmScope: Int,
        scopeId: String,
        updown: String,
        deviceName: String,
        pid: String
    ) {
        // The LarkSmartConfigManager init call runs on the calling thread while the chain is
        // built, not at subscription. The work then alternates: main-thread DeviceConfigCallback
        // steps 0, 1 and 2 sit between io-thread connect and bind steps, and step 3 runs in
        // doFinally after success, error or disposal.
        Observable.just(
                LarkSmartConfigManager.initWithSmartConfigType(
                    LarkConfigDefines.LarkSmartConfigType.LarkSmartConfigTypeForAirkissEasy
                )
            )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(DeviceConfigCallback(this, 0))
                .observeOn(Schedulers.io())
                .flatMap(
                    ConnectFlowFunction(
                        wifiName,
                        wifiPassword,
                        this,
                        pid
                    ) as Function<Any, ObservableSource<Any>>
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(DeviceConfigCallback(this, 1))
                .observeOn(Schedulers.io())
                .flatMap(
                    GatewayBindFunction(
                        this,
                        deviceName,
                        otmScope,
                        scopeId,
                        updown,
                        pid,
                        0
                    ) as Function<Any, ObservableSource<BaseResp<*>>>
                )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(DeviceConfigCallback(this, 2))
                .doFinally(DeviceConfigCallback(this, 3)).request(
            {
                touch("LarkSmartConfigManager bindDeviceWithDSN 成功")
                mView.showBindSuccess(it.data as BindSuccessReq)
            }, {
                touch("LarkSmartConfigManager bindDeviceWithDSN 失败 ${it?.message}")
                // Only BaseException codes are mapped, each known code to its own fixed message.
                // For example, code -1002 shows the Wi-Fi name length message, and any unlisted
                // code shows the generic service error.
                if (it is BaseException) {
                    when (it.code) {
                        -2001 -> {
                            mView.error("连接超时，请重新尝试")
                        }
                        -1001 -> {
                            mView.error("Wi-Fi名称为空，请重新尝试")
                        }
                        -1002 -> {
                            mView.error("Wi-Fi名称过长，不得超过32个字符")
                        }
                        -1003 -> {
                            mView.error("Wi-Fi密码过长，不得超过64个字符")
                        }
                        else -> {
                            mView.error("服务错误，请重新尝试")
                        }
                    }
                } else {
                    // Other throwables show their raw message, or an empty string when it is null.
                    mView.error(it?.message ?: "")
                }
            })
    }

    /**
     * 通过 setupToken 绑定设备
     */
    fun bindWithSetupToken(
        req: BindGetwayReq,
        setupToken: String
    ) {
        // Captured once before the chain is built, so every retry handled by RetryDelayFunction
        // sees the same start time.
        val startTime = System.currentTimeMillis()
        // pingCheck maps the token on an io thread, and retryWhen resubscribes to it through
        // RetryDelayFunction. After that come BindFlowFunction and then MultiListener. Errors pass
        // through ErrorConvert and reach DeviceConfigCallback 6, while values go to
        // DeviceConfigCallback 5 on the main thread.
        Observable.just(setupToken)
            .map(ResponseMapper.pingCheck)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .retryWhen(RetryDelayFunction(startTime, this, 0) as Function<Observable<Throwable>, ObservableSource<*>>)
            .flatMap(BindFlowFunction(this, req, setupToken) as Function<Any, ObservableSource<Any>>)
            .flatMap(MultiListener(this, req, 0) as Function<Any, ObservableSource<Any>>)
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(ErrorConvert())
            .subscribe(
                DeviceConfigCallback(this, 5),
                DeviceConfigCallback(this, 6)
            )
    }


    /**
     * 获取授权码
     */
    fun getGetwayAuthCode(scopeid: String) {
        // Only a success handler is given; on success the response data goes to the view as the
        // gateway auth code.
        categoryRepository.commonApi.getSsoScope(scopeid).request({
            //获取授权码成功
            mView.onGatewayAuthCode(it.data)
        })
    }

    /**
     * Same request as getGetwayAuthCode, but the code starts the sub-device bind. No error handler
     * is passed.
     */
    fun getNoteDeviceAuthCode(scopeid: String) {
        categoryRepository.commonApi.getSsoScope(scopeid).request({
            //获取授权码成功
            mView.onNodeAuthCode(it.data)
        })
    }

    /**
     * 绑定A6设备
     */
    fun loginAndBindA6Device(bindA6DeviceRequest: BindA6DeviceRequest) {
        // The whole BindA6DeviceRequest is serialized to JSON as the body. On success the response
        // data is ignored, and BindSuccessReq is built from the request's own deviceId.
        val request = GsonUtils.toJson(bindA6DeviceRequest).toJsonRequestBody()
        api.submitCodeScanning(request)
            .safeRequest(lifecycleProvider, {
                mView.showBindSuccess(BindSuccessReq(bindA6DeviceRequest.deviceId))
            }, {
                mView.error(it.msg)
            })
    }

    /**
     * 多个设备绑定
     */
    fun multiBindNodeDevice(
        otmScope: Int,
        oemModel: String,
        node: SubNode,
        deviceIds: List<String>
    ) {
        // In the replace-device flow nothing is bound, and only the first id opens the advanced
        // page. An empty deviceIds throws NoSuchElementException here.
        if (isReplaceDevice) {
            mView.openAdvancedFunction(deviceIds.first())
            return
        }
        // Each id becomes a BindGetwayReq with save 2 and the current home id as scope. oemModel,
        // productName and the nickname fill the slots that bindDeviceWithDSNMothed fills with
        // userId, deviceName and nickName. The nickname is productName plus the id's last four
        // characters. For example, "Plug" with id "AB12345678" gives "Plug5678", and ids shorter
        // than four characters are appended whole.
        val requests = deviceIds.mapIndexed { index, s ->
            BindGetwayReq(
                s,
                otmScope,
                AppData.getCurrentHomeId(),
                2,
                oemModel,
                node.productName,
                node.productName + s.takeLast(4),
                node.pid
            )
        }
        // All requests go out in one batch call wrapped in MultiBindRequest. BindFlowFunction in
        // mode 2 receives the requests and node and must yield the MultiBindResult shown to the
        // view.
        api.bindDevicesBatch(GsonUtils.toJson(MultiBindRequest(requests)).toJsonRequestBody())
            .flatMap(BindFlowFunction(this, requests, node, 2) as Function<Any, ObservableSource<MultiBindResult>>)
            .safeRequest(lifecycleProvider, {
                mView.showMultiBindResult(it)
            }, {
                mView.onMultiBindFailed(it.msg)
            })
    }

    /**
     * Builds the result from lists only, with no request or view call.
     */
    fun buildMultiBindResult(
        allDeviceIds: List<String>,
        successDeviceIds: List<String>,
        requests: List<BindGetwayReq>,
        node: SubNode,
        scopeName: String = "",
        fail: String = "全部"
    ): MultiBindResult {
        // Each id takes the nickname of its matching request. If there is none, it gets the same
        // productName + last-4 fallback. Every entry shares scopeName and the fail label, which
        // defaults to "全部". Only the bound ids are listed as successes; the rest are the failures.
        val list = allDeviceIds.map { deviceId ->
            MultiBindResultBean(
                deviceId,
                requests.find { it.deviceId == deviceId }?.nickName ?: node.productName + deviceId.takeLast(
                    4
                ),
                scopeName,
                fail
            )
        }
        // Successes keep allDeviceIds order, and ids in successDeviceIds that are not in
        // allDeviceIds are ignored. Failures drop every occurrence of a bound id. Example: all
        // ["d1","d2","d3"] with success ["d2"] gives beans for [d2] and failures ["d1","d3"].
        return MultiBindResult(list.filter { it.deviceId in successDeviceIds }, allDeviceIds - successDeviceIds)
    }

    /**
     * 阻塞执行
     */
    fun removeDeviceAllReleation(productKey: String?, deviceName: String?): Boolean {
        // A count of one means the first countDown releases the wait. The later calls from
        // subscribe and doFinally have no effect on a latch already at zero.
        val lock = CountDownLatch(1)
        // A null productKey or deviceName is added as a JSON null rather than skipped.
        val json = JsonObject()
        json.addProperty("productKey", productKey)
        json.addProperty("deviceName", deviceName)
        (CommonHelper.convertResponse(
            categoryRepository.commonApi
                .removeDeviceBinding(CommonUtils.json2Body(json))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
        ) as Observable<Any>)
            .onErrorResumeNext(ErrorConvert())
            // Also released when the request ends without a result or is disposed at ON_DESTROY.
            .doFinally { lock.countDown() }
            .to(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(lifecycleProvider, Lifecycle.Event.ON_DESTROY)
                )
            )
            .subscribe(
                {
                    lock.countDown()
                },
                {
                    lock.countDown()
                })
        // Blocks the calling thread until the removal request finishes or is disposed. This
        // returns true whatever the outcome.
        lock.await()
        return true
    }
}
