/*
 * Acts as both the source of an RxJava Observable and its cleanup Action. Subscribing asks the
 * Wi-Fi setup to connect to a device access point, and ApDeviceScanCallback receives the emitter
 * and pushes results into it. run() tears the setup down once the stream ends.
 */
package app.viewmodel.callbacks

import app.callback2.CallbackHub
import com.garnerix.aylahome.viewmodel.APDistributeViewModel
import com.garnerix.aylahome.viewmodel.ApDeviceScanCallback
import com.garnerix.base.ext.touch
import com.garnerix.ng.lib.bootstrap.AylaWiFiSetup
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.functions.Action

class ApConnectAction(
    private val viewModel: APDistributeViewModel,
    private val wifiSetup: AylaWiFiSetup
) : ObservableOnSubscribe<Any>, Action {

    /**
     * Builds the same object with the arguments in swapped order, so callers can pass them either
     * way.
     */
    constructor(wifiSetup: AylaWiFiSetup, viewModel: APDistributeViewModel) : this(viewModel, wifiSetup)

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        wifiSetup.connectToDevice(
            5,
            CallbackHub.aylaApSsidFilter,
            ApDeviceScanCallback(viewModel, emitter as ObservableEmitter<String>)
        )
    }

    override fun run() {
        // The log entry is written before exitSetup, so it appears even if teardown throws.
        touch(viewModel, "connectToApDevice: doFinally \u9000\u51faAP\u914d\u7f51")
        wifiSetup.exitSetup()
    }

}
