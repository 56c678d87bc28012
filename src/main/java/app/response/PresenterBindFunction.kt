/*
 * Maps each incoming list of strings to a new ObservableCreate driven by DeviceBindEmitter, so
 * every list starts its own bind emission with this presenter, device type and pid.
 */
package app.response

import com.garnerix.aylahome.mvp.presenter.DeviceBindEmitter
import com.garnerix.aylahome.mvp.presenter.DistributionNetworkPresenter
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate

class PresenterBindFunction(
    private val presenter: DistributionNetworkPresenter,
    private val deviceType: Int,
    private val pid: String
) : Function<List<String>, Any> {
    override fun apply(bindReqList: List<String>): Any {
        return ObservableCreate(
            DeviceBindEmitter(presenter, deviceType, bindReqList, pid)
        )
    }
}
