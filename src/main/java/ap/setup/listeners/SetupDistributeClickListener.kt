/*
 * Handles clicks on the AP setup fragment, with the branch picked by kind. Kinds 0 and 1 both ask
 * the hosting APDistributeActivity to move to the distribution network step. Any other kind starts
 * a Wi-Fi setup against the device's access point. It builds an AylaWiFiSetup, points its channel
 * and device IP at the current Wi-Fi gateway, then runs MultiListener followed by
 * ConnectFlowFunction off the main thread. Both LoadingResultConsumer instances share the loading
 * dialog and view model, and the subscription is kept on the view model.
 */
package ap.setup.listeners

import android.net.wifi.WifiManager
import android.text.format.Formatter
import android.view.View
import com.garnerix.aylahome.ui.ap.APDistributeActivity
import com.garnerix.aylahome.ui.ap.SetupDistributeFragment
import com.garnerix.base.utils.AppUtil
import com.garnerix.base.widgets.ProgressLoading
import com.garnerix.ng.lib.bootstrap.AylaWiFiSetup
import com.garnerix.ng.lib.bootstrap.connectivity.AylaConnectivityManager
import com.mitenia.aylasdk.setup.next.wifi.AylaClearTextWifiSetupChannel
import com.blankj.utilcode.util.Utils
import app.callback3.MultiListener
import app.viewmodel.callbacks.ConnectFlowFunction
import app.viewmodel.callbacks.LoadingResultConsumer
import app.viewmodel.callbacks.ManualApConnect
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.internal.operators.observable.ObservableDoFinally
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

class SetupDistributeClickListener(
    private val fragment: SetupDistributeFragment,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {

        // kind is fixed when the listener is built; SetupDistributeObserver passes 1 after a
        // successful result and 2 after a failed one.
        when (kind) {
            0 -> {
                val activity = fragment.activity
                // If the fragment is detached or hosted by another activity type, the click does
                // nothing.
                if (activity is APDistributeActivity) {
                    activity.goToDistributionNetwork()
                }
            }

            1 -> {
                val activity = fragment.activity
                if (activity is APDistributeActivity) {
                    activity.goToDistributionNetwork()
                }
            }

            else -> {
                val activity = fragment.activity
                if (activity is APDistributeActivity) {
                    val apViewModel = activity.apViewModel
                    val ssid = activity.apViewModel.apSsid
                    val password = activity.apViewModel.apPassword
                    // If building the setup throws, the exception is posted to dsnLiveData as a
                    // failure and the method returns before any loading dialog or subscription
                    // exists.
                    val setup = try {
                        AylaWiFiSetup(
                            activity, 20000,
                            AylaConnectivityManager.create(activity, true)
                        )
                    } catch (e: Exception) {
                        apViewModel.dsnLiveData.value = Result.failure(e)
                        return
                    }

                    val loading = ProgressLoading.create(activity)
                    loading.showIfNotShowing()
                    // A fresh 8-character token is stored before the flow starts, so every attempt
                    // carries a new one.
                    apViewModel.setupToken = AppUtil.randomString(8)

                    // Gateway address of the current Wi-Fi connection
                    val wifiManager = Utils.getApp().getSystemService("wifi") as WifiManager?
                    val apIpAddress = if (wifiManager == null) {
                        ""
                    } else {
                        Formatter.formatIpAddress(wifiManager.dhcpInfo.gateway)
                    }
                    // Points the setup's channel and device IP at that address via reflection
                    synchronized(setup) {
                        // The same address goes to deviceIp, to a new cleartext channel and to the
                        // inner aylaSetup's private field and setter, so wrapper and inner setup
                        // share one channel object.
                        setup.deviceIp = apIpAddress
                        // The constructor is not public, so it must be made accessible before
                        // newInstance.
                        AylaClearTextWifiSetupChannel::class.java.getDeclaredConstructor(
                            String::class.java
                        ).apply {
                            isAccessible = true
                        }.newInstance(apIpAddress).let {
                            setup.setupChannel = it
                        }
                        // These lookups depend on the exact names "_setupChannel" and
                        // "setSetupDeviceIp"; if either is absent, the reflection call throws out
                        // of onClick.
                        setup.aylaSetup.javaClass.getDeclaredField("_setupChannel").apply {
                            isAccessible = true
                        }.set(setup.aylaSetup, setup.setupChannel)
                        setup.aylaSetup.javaClass.getDeclaredMethod("setSetupDeviceIp", String::class.java)
                            .apply {
                                isAccessible = true
                            }.invoke(setup.aylaSetup, apIpAddress)
                    }

                    // just(Unit) emits once; subscribeOn(io) keeps the connect steps off the UI
                    // thread, and observeOn(main) lets the consumers touch the loading dialog and
                    // LiveData.
                    val observable = Observable.just(Unit)
                        .flatMap(MultiListener(setup, apViewModel, 2) as Function<Any, ObservableSource<Any>>)
                        .flatMap(ConnectFlowFunction(setup, ssid, password, apViewModel) as Function<Any, ObservableSource<Any>>)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                    // ObservableDoFinally runs ManualApConnect(setup) once the stream completes,
                    // fails or is disposed; consumer 0 receives items and consumer 1 receives the
                    // error.
                    val disposable = ObservableDoFinally(observable, ManualApConnect(setup))
                        .subscribe(
                            LoadingResultConsumer(loading, apViewModel, 0),
                            LoadingResultConsumer(loading, apViewModel, 1)
                        )
                    // Assigning replaces any earlier disposable on the view model without
                    // disposing it here.
                    apViewModel.disposable = disposable
                }
            }
        }
    }
}
