package com.garnerix.base.rx

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Subscriber for [com.garnerix.base.ext.excuteThread]: no view, callbacks on the io thread.
 */
open class BaseThreadSubscriber<T : Any> : Observer<T> {
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(t: T) {}
    override fun onError(e: Throwable) {}
    override fun onComplete() {}
}
