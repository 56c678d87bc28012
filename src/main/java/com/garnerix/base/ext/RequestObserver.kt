package com.garnerix.base.ext

import com.garnerix.base.presenter.view.BaseView
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Hands each item to onSuccess and a failure to onFailure; the view's loading ends when the stream
 * completes or fails.
 */
class RequestObserver<T : Any>(
    private val onSuccess: (T) -> Unit,
    private val onFailure: (Throwable) -> Unit,
    private val view: BaseView
) : Observer<T> {

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: T) = onSuccess(t)

    override fun onError(e: Throwable) {
        view.hideLoading()
        onFailure(e)
    }

    override fun onComplete() = view.hideLoading()
}
