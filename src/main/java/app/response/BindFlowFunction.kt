/*
 * Builds one step of a device network-setup and binding flow as an RxJava Function, with the step
 * chosen by type. The three untyped fields are reused per step and cast inside each branch, so one
 * slot can hold a DSN, a setup token, a request list or a device list depending on type. Steps 0
 * and 1 poll gateway or device connection status and resubscribe through retry handlers. Step 2
 * turns a multi-bind response into room assignment, step 3 checks bind status, and any other type
 * appends one page of devices to a caller-owned list.
 */
package app.response

import com.garnerix.base.bean.RoomBean
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.aylahome.mvp.presenter.DistributionNetworkPresenter
import com.garnerix.aylahome.protocal.BindCheckErrorReturn
import com.garnerix.aylahome.protocal.BindGetwayReq
import com.garnerix.aylahome.protocal.DeviceBindCheck
import com.garnerix.aylahome.protocal.MultiBindResp
import com.garnerix.base.bean.AylaError
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.DeviceBindTypeBean
import com.garnerix.base.bean.DevicePageBean
import com.garnerix.base.bean.SubNode
import com.garnerix.base.common.AppData
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.rx.RespConvert
import com.garnerix.base.utils.PageHelper
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.operators.observable.ObservableEmpty
import io.reactivex.rxjava3.internal.operators.observable.ObservableError
import io.reactivex.rxjava3.internal.operators.observable.ObservableMap
import io.reactivex.rxjava3.internal.operators.observable.ObservableOnErrorReturn
import io.reactivex.rxjava3.internal.operators.observable.ObservableRetryWhen
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource

class BindFlowFunction(
    private val presenter: Any,
    private val gatewayDsn: Any,
    private val deviceCategory: Any,
    private val type: Int
) : Function<Any, Any> {

    /**
     * Fixes type 1 and stores the setup token in the gatewayDsn slot and the request in the
     * deviceCategory slot; branch 1 reads them back from those swapped slots.
     */
    constructor(
        presenter: DistributionNetworkPresenter,
        bindGatewayReq: BindGetwayReq,
        setupToken: String
    ) : this(presenter, setupToken, bindGatewayReq, 1)

    /**
     * Branches 0 to 3 return an ObservableSource, while the last branch returns the accumulated
     * list itself, so the caller must know which kind of result a given type yields.
     */
    override fun apply(o: Any): Any {
        return when (type) {
            0 -> {
                val networkPresenter = this.presenter as DistributionNetworkPresenter
                val dsn = this.gatewayDsn as String
                val category = this.deviceCategory as String
                // Taken when apply runs, not on each subscription, so every retry hands
                // RetryDelayFunction the same start time.
                val startTime = System.currentTimeMillis()
                val statusObservable = networkPresenter.categoryRepository.commonApi.getGatewayStatus(dsn, category)
                // The mapping sits inside the retry, so an error thrown by
                // ResponseMapper.gatewayOnline triggers a resubscription to getGatewayStatus just
                // as a failed request does; the stream ends with an error only when the retry
                // handler emits one.
                ObservableRetryWhen(
                    ObservableMap(statusObservable, ResponseMapper.gatewayOnline),
                    RetryDelayFunction(startTime, networkPresenter, 2) as Function<Observable<Throwable>, ObservableSource<*>>
                )
            }

            1 -> {
                val networkPresenter = this.presenter as DistributionNetworkPresenter
                val req = this.deviceCategory as BindGetwayReq
                val setupToken = this.gatewayDsn as String
                // Input is a start time in milliseconds. ConfirmRetryDelayFunction stops retrying
                // once more than 60 000 ms have passed since it.
                val confirmStartTime = o as Long
                val confirmObservable = networkPresenter.api.getDeviceConnectionStatus(
                    req.deviceId, req.cuId, setupToken
                )
                // ConfirmRetryDelayFunction type 0 receives the error stream, and each
                // resubscription reissues the same connection-status request built above,
                // including after errors thrown by ResponseMapper.serverConnected.
                ObservableRetryWhen(
                    ObservableMap(confirmObservable, ResponseMapper.serverConnected),
                    ConfirmRetryDelayFunction(confirmStartTime, networkPresenter, 0) as Function<Observable<Throwable>, ObservableSource<*>>
                )
            }

            2 -> {
                val networkPresenter = this.presenter as DistributionNetworkPresenter
                val bindReqList = this.gatewayDsn as List<BindGetwayReq>
                val subNode = this.deviceCategory as SubNode
                val bindRet = o as BaseResp<MultiBindResp>
                val successDeviceIds = bindRet.data.success
                val failedDeviceIds = bindRet.data.failed
                // A null or empty success list ends the step with AylaError(-1) and skips the room
                // lookup, even if some devices are listed as failed.
                if (successDeviceIds.isNullOrEmpty()) {
                    ObservableError<Any>(Functions.justSupplier(AylaError(-1)))
                } else {
                    // The room lookup runs on an IO thread and the flatMap continues on a new
                    // thread; RoomBindFunction type 0 receives the room list together with both id
                    // lists.
                    val roomObservable = networkPresenter.api.getExistRoom(AppData.homeId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.newThread())
                        .flatMap(RoomBindFunction(successDeviceIds, networkPresenter, failedDeviceIds, bindReqList, subNode) as Function<BaseResp<ArrayList<RoomBean>>, ObservableSource<Any>>)
                    // Any error from the room lookup or the room assignment is replaced by the
                    // type 1 result, which still carries the bind outcome, so a failed room step
                    // does not surface as an error here.
                    ObservableOnErrorReturn(
                        roomObservable,
                        RoomBindFunction(networkPresenter, successDeviceIds, failedDeviceIds, bindReqList, subNode, 1)
                    )
                }
            }

            3 -> {
                val api = this.presenter as CommonApi
                val deviceId = this.gatewayDsn as String
                val bindCheck = this.deviceCategory as DeviceBindCheck
                val bindType = o as BaseResp<DeviceBindTypeBean>
                // Only grabType 2 queries the bind status. Any other value completes without
                // emitting.
                if (bindType.data.grabType == 2) {
                    val statusObservable = api.getDeviceBindStatus(deviceId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.newThread())
                        .flatMap(RespConvert())
                    // Two separate fallbacks are used. Index 0 covers a failed status request, and
                    // index 1 covers a failure inside ResponseMapper.bindStatus.
                    val checked = ObservableOnErrorReturn<Any>(statusObservable as ObservableSource<Any>, BindCheckErrorReturn(bindCheck, 0))
                    ObservableOnErrorReturn(
                        ObservableMap(checked, ResponseMapper.bindStatus),
                        BindCheckErrorReturn(bindCheck, 1)
                    )
                } else {
                    ObservableEmpty.INSTANCE
                }
            }

            else -> {
                // The list belongs to the caller and grows across calls; each page is appended to
                // what earlier calls added.
                val tempDeviceList = this.gatewayDsn as ArrayList<DeviceBean>
                val pageHelper = this.deviceCategory as PageHelper
                val resp = o as BaseResp<DevicePageBean>
                resp.data.currentPage
                resp.data.totalPages
                tempDeviceList.addAll(resp.data.devices ?: emptyList())
                pageHelper.nextPage()
                // Fail while pages are still left to load
                if (resp.data.currentPage < resp.data.totalPages) {
                    throw RuntimeException("exist_device_not_pull")
                }
                tempDeviceList
            }
        }
    }
}
