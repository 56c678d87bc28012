package com.garnerix.miya.mvp.presenter

import androidx.lifecycle.Lifecycle
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import com.blankj.utilcode.util.NetworkUtils
import com.garnerix.base.ext.toV3
import com.garnerix.base.presenter.BasePresenter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Members of the older BasePresenter that these presenters call.
 */

/** Runs [observable] on the io thread and answers on the main thread until ON_DESTROY. */
fun <T : Any> BasePresenter<*>.request(observable: rx.Observable<T>, onSuccess: (T) -> Unit, onFailure: (Throwable?) -> Unit = {}) {
    observable.toV3().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleProvider, Lifecycle.Event.ON_DESTROY)))
        .subscribe({ onSuccess(it) }, { onFailure(it) })
}

/** false (and the view is told) when there is no network. */
fun BasePresenter<*>.checkNetWork(): Boolean {
    if (NetworkUtils.isConnected()) return true
    mView.onError("网络不可用，请检查网络设置")
    return false
}
