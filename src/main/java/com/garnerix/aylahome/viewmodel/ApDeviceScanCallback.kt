/*
 * Bridges a scan result into an Rx stream. The first scan entry's SSID is written to the shared
 * ViewModel and emitted once. An a(throwable) call becomes a BaseException with code -1 and a
 * fixed message.
 */
package com.garnerix.aylahome.viewmodel

import android.net.wifi.ScanResult
import com.garnerix.base.rx.BaseException
import com.garnerix.ng.lib.bootstrap.common.AylaCallback
import io.reactivex.rxjava3.core.ObservableEmitter

class ApDeviceScanCallback(
        private val model: APDistributeViewModel,
        private val emitter: ObservableEmitter<String>
) : AylaCallback<Array<ScanResult>> {

    override fun a(throwable: Throwable) {
        // The throwable's own details are not passed on.
        emitter.onError(BaseException(-1, "找不到指定的设备,请重试"))
    }

    override fun onSuccess(result: Array<ScanResult>) {
        // Only the first entry is used; first() throws NoSuchElementException on an empty array.
        model.connectedSsid = result.first().SSID
        emitter.onNext(model.connectedSsid)
        emitter.onComplete()
    }
}
