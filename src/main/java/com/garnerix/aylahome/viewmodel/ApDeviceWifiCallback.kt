/*
 * Turns the result of joining the device hotspot into a one-value Rx stream. Each outcome first
 * passes a status text to touch. Success emits the setup device and completes, while a(throwable)
 * forwards the throwable unchanged.
 */
package com.garnerix.aylahome.viewmodel

import com.garnerix.base.ext.touch
import com.garnerix.ng.lib.bootstrap.AylaSetupDevice
import com.garnerix.ng.lib.bootstrap.common.AylaCallback
import io.reactivex.rxjava3.core.ObservableEmitter

class ApDeviceWifiCallback(
        private val emitter: ObservableEmitter<AylaSetupDevice>
) : AylaCallback<AylaSetupDevice> {

    override fun a(throwable: Throwable) {
        touch("connectToApDevice: 连接到AP设备WiFi热点失败，${throwable.localizedMessage}")
        emitter.onError(throwable)
    }

    override fun onSuccess(result: AylaSetupDevice) {
        touch("connectToApDevice: 连接到AP设备WiFi热点成功")
        emitter.onNext(result)
        emitter.onComplete()
    }
}
