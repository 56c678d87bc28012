/*
 * Starts one of three device-connection jobs when an observer subscribes, casting the generic
 * constructor slots to the types the mode needs. subscribe itself emits nothing. Each job receives
 * a callback wrapping the emitter, and that callback pushes the later outcome. Mode 1 writes
 * setupToken on the view model, while the other non-zero modes only read it. A manual connect
 * therefore sends whatever token the view model last held, such as one set by an earlier mode-1
 * run.
 */
package app.response

import com.garnerix.aylahome.mvp.presenter.DistributionNetworkPresenter
import com.garnerix.aylahome.viewmodel.APDistributeViewModel
import com.garnerix.aylahome.viewmodel.HomeWifiCallback
import com.garnerix.aylahome.viewmodel.ManualDsnCallback
import com.garnerix.aylahome.mvp.presenter.ZigBeeConfigCallback
import ayla.setup.WifiStatusCallback
import com.garnerix.base.utils.AppUtil
import com.garnerix.ng.lib.bootstrap.AylaSetupDevice
import com.garnerix.ng.lib.bootstrap.AylaWiFiSetup
import com.blankj.utilcode.util.Utils
import com.dravitra.larkairkiss.LarkSmartConfigManager
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

/**
 * Subscribe step of network distribution: mode 0 starts AirKiss smart
 * config, mode 1 connects an AP device to the home Wi-Fi with a fresh
 * random 8-character value stored on the view model, any other mode
 * connects manually with the value stored on the view model. Results reach
 * the [ObservableEmitter] through the passed callbacks.
 */
class DeviceConnectTask(
    private val device: Any?,
    private val ssid: String,
    private val password: String,
    private val setup: Any?,
    private val callback: Any?,
    private val mode: Int,
) : ObservableOnSubscribe<Any> {

    /**
     * AirKiss constructor: pid goes into the setup slot and presenter into the callback slot, and
     * mode is fixed to 0, matching the casts in subscribe.
     */
    constructor(
        manager: LarkSmartConfigManager,
        wifiName: String,
        wifiPassword: String,
        presenter: DistributionNetworkPresenter,
        pid: String,
    ) : this(manager, wifiName, wifiPassword, pid, presenter, 0)

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        when (mode) {
            0 -> {
                // These casts throw if the slots were filled for a different mode.
                val airKissManager = device as LarkSmartConfigManager
                val pid = setup as String
                val presenter = callback as DistributionNetworkPresenter
                // ZigBeeConfigCallback pushes the AirKiss outcome to this emitter.
                airKissManager.start(
                    Utils.getApp(), ssid, password, 100000,
                    ZigBeeConfigCallback(presenter, pid, emitter as ObservableEmitter<String>)
                )
            }
            1 -> {
                val viewModel = device as APDistributeViewModel
                val wifiSetup = setup as AylaWiFiSetup
                val aylaDevice = callback as AylaSetupDevice?
                viewModel.setupToken = AppUtil.randomString(8)
                // The token stored just above is the one sent with the connect request, so later
                // steps can read it back from the view model.
                wifiSetup.connectDevice(ssid, password, viewModel.setupToken, 20,
                    HomeWifiCallback(emitter as ObservableEmitter<AylaSetupDevice>, aylaDevice as AylaSetupDevice))
            }
            else -> {
                val apSetup = device as AylaWiFiSetup
                val homeWifiPwd = setup as String
                val viewModel = callback as APDistributeViewModel
                val setupToken = viewModel.setupToken
                // A single ManualDsnCallback backs both WifiStatusCallback wrappers, so both
                // status paths report to the same emitter.
                val connectCallback = ManualDsnCallback(emitter as ObservableEmitter<String>)
                // The constructor's password goes first and the separate home Wi-Fi password
                // second; ssid is used only inside the status callbacks.
                apSetup.deviceSetup.connectDeviceToService(
                    password,
                    homeWifiPwd,
                    setupToken,
                    null,
                    null,
                    20,
                    WifiStatusCallback(connectCallback, ssid),
                    WifiStatusCallback(connectCallback, ssid)
                )
            }
        }
    }
}
