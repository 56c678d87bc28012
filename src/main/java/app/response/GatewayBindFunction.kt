/*
 * Builds a gateway bind request from a device id and sends it. Type 0 takes the id directly and
 * returns the commonApi call as is. Any other type takes a device list and uses only its first
 * device. It then either answers at once in replace mode or sends the bind through presenter.api
 * with response conversion and error recovery.
 */
package app.response

import io.reactivex.rxjava3.core.ObservableSource
import app.callback3.MultiListener
import com.garnerix.aylahome.mvp.presenter.DistributionNetworkPresenter
import com.garnerix.aylahome.protocal.BindGetwayReq
import com.garnerix.aylahome.protocal.BindSuccessReq
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.rx.ErrorConvert
import com.garnerix.base.rx.RespConvert
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.internal.operators.observable.ObservableJust
import io.reactivex.rxjava3.internal.operators.observable.ObservableOnErrorNext
import io.reactivex.rxjava3.internal.operators.observable.ObservableOnErrorReturn
import io.reactivex.rxjava3.schedulers.Schedulers

class GatewayBindFunction(
    private val presenter: DistributionNetworkPresenter,
    private val deviceName: String,
    private val deviceType: Int,
    private val scopeId: String,
    private val deviceCategory: String,
    private val pid: String,
    private val type: Int
) : Function<Any, Any> {
    override fun apply(o: Any): Any {
        return when (type) {
            0 -> {
                val deviceId = o as String
                // The display name is deviceName plus the last four characters of the id; for
                // example "Hub" and "AB12CD34" give "HubCD34", and an id shorter than four
                // characters is used whole.
                val deviceSuffix = deviceName + deviceId.takeLast(4)
                presenter.categoryRepository.commonApi.bindGateway(
                    BindGetwayReq(
                        deviceId, deviceType, scopeId, 2,
                        deviceCategory, deviceName, deviceSuffix, pid
                    )
                )
            }

            else -> {
                val deviceList = o as List<DeviceBean>
                // first() throws NoSuchElementException on an empty list, which fails the step
                // before any request is sent.
                val deviceId = deviceList.first().deviceId
                val deviceSuffix = deviceName + deviceId.takeLast(4)
                if (presenter.isReplaceDevice) {
                    // Report the device id and answer with a successful response without binding
                    presenter.view.openAdvancedFunction(deviceId)
                    // Response code 0 and an empty message accompany a BindSuccessReq carrying the
                    // same device id.
                    ObservableJust(BaseResp(0, "", BindSuccessReq(deviceId)))
                } else {
                    val bindObservable = presenter.api.bindGateway(
                        BindGetwayReq(
                            deviceId, deviceType, scopeId, 2,
                            deviceCategory, deviceName, deviceSuffix, pid
                        )
                    )
                    val scheduler = Schedulers.io()
                    // Subscription and observation both use the IO scheduler, and each response
                    // passes through RespConvert before the error handling below.
                    val converted = bindObservable.observeOn(scheduler).subscribeOn(scheduler).flatMap(RespConvert())
                    // MultiListener handles errors from the converted call first. ErrorConvert
                    // only sees errors that MultiListener itself throws.
                    ObservableOnErrorNext(
                        ObservableOnErrorReturn<Any>(converted as ObservableSource<Any>, MultiListener(presenter, deviceId, 1)),
                        ErrorConvert()
                    )
                }
            }
        }
    }
}
