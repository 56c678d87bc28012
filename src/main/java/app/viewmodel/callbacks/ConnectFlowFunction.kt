/*
 * Maps an upstream value to an Observable that runs a DeviceConnectTask, for use as an RxJava
 * flatMap-style Function. The public constructor sets a type code that picks the branch. Type 0
 * takes an AylaSetupDevice. Type 1 takes a String and wraps the task in retryWhen with a retry
 * counter. Type 2 takes a LarkSmartConfigManager and attaches a MultiListener to run after the
 * stream terminates. owner and extra are stored as Any and cast back in each branch, so each
 * branch depends on its matching constructor having stored the right types.
 */
package app.viewmodel.callbacks

import app.callback3.MultiListener
import app.response.DeviceConnectTask
import com.garnerix.aylahome.mvp.presenter.DistributionNetworkPresenter
import com.garnerix.aylahome.viewmodel.APDistributeViewModel
import com.garnerix.ng.lib.bootstrap.AylaSetupDevice
import com.garnerix.ng.lib.bootstrap.AylaWiFiSetup
import com.dravitra.larkairkiss.LarkSmartConfigManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate
import io.reactivex.rxjava3.internal.operators.observable.ObservableRetryWhen
import kotlin.jvm.internal.Ref

class ConnectFlowFunction private constructor(
    private val type: Int,
    private val owner: Any,
    private val ssid: String,
    private val password: String,
    private val extra: Any
) : Function<Any, Any> {

    constructor(viewModel: APDistributeViewModel, ssid: String, password: String, setup: AylaWiFiSetup) :
            this(0, viewModel, ssid, password, setup)

    /**
     * Stores exactly the same fields as the type 0 constructor, only with the parameters in a
     * different order.
     */
    constructor(setup: AylaWiFiSetup, ssid: String, password: String, viewModel: APDistributeViewModel) :
            this(1, viewModel, ssid, password, setup)

    /**
     * Type 2 stores the presenter as owner and the pid string as extra.
     */
    constructor(ssid: String, password: String, presenter: DistributionNetworkPresenter, pid: String) :
            this(2, presenter, ssid, password, pid)

    override fun apply(o: Any): Any {
        return when (type) {
            0 -> {
                val viewModel = owner as APDistributeViewModel
                val setup = extra as AylaWiFiSetup
                // A ClassCastException is thrown here if the upstream emits something other than
                // the type this branch expects.
                val device = o as AylaSetupDevice
                ObservableCreate<Any>(DeviceConnectTask(viewModel, ssid, password, setup, device, 1))
            }
            1 -> {
                val setup = extra as AylaWiFiSetup
                val viewModel = owner as APDistributeViewModel
                // Each apply call gets a fresh counter, so every upstream value starts at zero
                // retries, while resubscriptions of this one observable share the count.
                val retryCount = Ref.IntRef()
                val create = ObservableCreate<Any>(
                    DeviceConnectTask(
                        setup,
                        o as String,
                        ssid,
                        password,
                        viewModel,
                        2
                    )
                )
                // Type 0 of RetryCountFunction turns the error stream into a flatMap over a type 1
                // sibling that shares retryCount.
                @Suppress("UNCHECKED_CAST")
                val handler = RetryCountFunction(retryCount, viewModel, 0)
                        as Function<Observable<Throwable>, ObservableSource<*>>
                // retryWhen resubscribes to create, rerunning DeviceConnectTask, whenever the
                // handler's inner stream emits. For example, four straight failures give three
                // retries three seconds apart, and then the fourth error reaches downstream.
                ObservableRetryWhen(create, handler)
            }
            else -> {
                val presenter = owner as DistributionNetworkPresenter
                val pid = extra as String
                val manager = o as LarkSmartConfigManager
                val observable: Observable<Any> =
                    ObservableCreate(DeviceConnectTask(manager, ssid, password, presenter, pid))
                val listener = MultiListener(presenter, manager, 3)
                // This branch returns whatever doAfterTerminate returns, not the observable itself.
                observable.doAfterTerminate(listener)
            }
        }
    }
}
