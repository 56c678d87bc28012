/*
 * Emits the DSN string received on success after passing it to touch. The throwable from
 * a(throwable) is forwarded unchanged.
 */
package com.garnerix.aylahome.viewmodel

import com.garnerix.base.ext.touch
import com.garnerix.ng.lib.bootstrap.common.AylaCallback
import io.reactivex.rxjava3.core.ObservableEmitter

class ManualDsnCallback(
        private val emitter: ObservableEmitter<String>) : AylaCallback<String> {

    override fun a(throwable: Throwable) {
        emitter.onError(throwable)
    }

    override fun onSuccess(result: String) {
        touch("manualConnectToApDevice > 获取设备信息成功 DSN:$result")
        // No onComplete follows, so the stream stays open after the DSN is emitted.
        emitter.onNext(result)
    }
}
