/*
 * Asks a device reached over its access point for status.json and feeds the answer into an RxJava
 * emitter. As a cleanup Action, it exits setup. subscribe builds an AylaAPIRequest aimed at the
 * setup's deviceIp and passes it to the setup's sendNetworkRequest, which it reaches by
 * reflection. ManualDeviceCallback is handed the emitter and is left to emit the result or the
 * error.
 */
package app.viewmodel.callbacks

import ayla.setup.DeviceDetailsCallback
import com.garnerix.aylahome.viewmodel.ManualDeviceCallback
import com.garnerix.ng.lib.bootstrap.AylaWiFiSetup
import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.setup.AylaSetupDevice
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.functions.Action

class ManualApConnect(private val setup: AylaWiFiSetup) : Action, ObservableOnSubscribe<Any> {
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        val callback = ManualDeviceCallback(emitter as ObservableEmitter<String>)

        // The same callback is wrapped for both handler slots, so ManualDeviceCallback receives
        // both outcomes.
        val aylaAPIRequest = AylaAPIRequest(
            0,
            "http://${setup.deviceIp}/status.json",
            null,
            AylaSetupDevice::class.java,
            null,
            DeviceDetailsCallback(callback), DeviceDetailsCallback(callback)
        )
        // Send the request through the setup's sendNetworkRequest via reflection
        val clazz = setup.aylaSetup::class.java
        // getDeclaredMethod finds only methods declared on that exact runtime class, not inherited
        // ones, and throws NoSuchMethodException if there is no match. setting isAccessible allows
        // the call even when the method is private.
        val declaredMethod = clazz.getDeclaredMethod(
            "sendNetworkRequest",
            AylaAPIRequest::class.java
        )
        declaredMethod.isAccessible = true
        declaredMethod.invoke(setup.aylaSetup, aylaAPIRequest)
    }

    override fun run() {
        setup.exitSetup()
    }
}
