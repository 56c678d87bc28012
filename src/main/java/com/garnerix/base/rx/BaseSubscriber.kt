/*
 * Base Observer that hides the loading indicator when a stream errors or completes, and cancels
 * subscriptions made while offline.
 */
package com.garnerix.base.rx

import com.garnerix.base.ext.showToast
import com.garnerix.base.presenter.view.BaseView
import com.blankj.utilcode.util.NetworkUtils

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

open class BaseSubscriber<T : Any>(val baseView: BaseView) :
        Observer<T> {

    override fun onSubscribe(d: Disposable) {
        // Offline subscriptions are disposed at once with a toast, and hideLoading is not called
        // here.
        if (!NetworkUtils.isConnected() && !d.isDisposed) {
            showToast("网络不可用")
            d.dispose()
        }
    }

    override fun onNext(t: T) {
    }

    override fun onError(e: Throwable) {
        baseView.hideLoading()
    }

    override fun onComplete() {
        baseView.hideLoading()
    }

}
