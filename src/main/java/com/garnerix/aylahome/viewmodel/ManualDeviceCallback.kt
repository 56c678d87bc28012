/*
 * Forwards a string result into an Rx emitter as one value followed by completion, and passes the
 * throwable from a(throwable) through unchanged.
 */
package com.garnerix.aylahome.viewmodel

import com.garnerix.ng.lib.bootstrap.common.AylaCallback
import io.reactivex.rxjava3.core.ObservableEmitter

class ManualDeviceCallback(
        private val emitter: ObservableEmitter<String>
) : AylaCallback<String> {

    override fun a(throwable: Throwable) {
        emitter.onError(throwable)
    }

    override fun onSuccess(result: String) {
        emitter.onNext(result)
        emitter.onComplete()
    }
}
