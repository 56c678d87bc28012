package com.garnerix.base.ext

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import com.garnerix.base.bean.AylaError
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.rx.BaseException
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Helpers of the older services and presenters, whose Retrofit calls return RxJava 1 Observables.
 */

/** Unwraps the data of a BaseResp; a non-zero code becomes a [BaseException]. */
fun <T> rx.Observable<BaseResp<T>>.convert(): rx.Observable<T> = flatMap {
    if (it.code == 0) rx.Observable.just(it.data) else rx.Observable.error(BaseException(it.code, it.msg ?: ""))
}

/** true for a code 0 answer; a non-zero code becomes a [BaseException]. */
fun <T> rx.Observable<BaseResp<T>>.convertBoolean(): rx.Observable<Boolean> = flatMap {
    if (it.code == 0) rx.Observable.just(true) else rx.Observable.error(BaseException(it.code, it.msg ?: ""))
}

/** The RxJava 1 observable as an RxJava 3 one; disposing it unsubscribes. */
fun <T : Any> rx.Observable<T>.toV3(): Observable<T> = Observable.create { emitter ->
    val subscription = subscribe({ emitter.onNext(it) }, { emitter.tryOnError(it) }, { emitter.onComplete() })
    emitter.setCancellable { subscription.unsubscribe() }
}

/** Runs [observable] on the io thread, answers [subscriber] on the main thread until ON_DESTROY. */
fun <T : Any> excute(observable: rx.Observable<T>, subscriber: Observer<T>, lifecycleProvider: LifecycleOwner) {
    observable.toV3().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleProvider, Lifecycle.Event.ON_DESTROY)))
        .subscribe(subscriber)
}

/** Like [excute], but answers [subscriber] on the io thread (for callers that block on the result). */
fun <T : Any> excuteThread(observable: rx.Observable<T>, subscriber: Observer<T>, lifecycleProvider: LifecycleOwner) {
    observable.toV3().subscribeOn(Schedulers.io())
        .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleProvider, Lifecycle.Event.ON_DESTROY)))
        .subscribe(subscriber)
}

/** The RxJava 3 [request] for an RxJava 1 observable. */
fun <T : Any> rx.Observable<T>.request(
    lifecycleOwner: LifecycleOwner,
    onSuccess: (T) -> Unit,
    onFailure: (AylaError) -> Unit = { showToast(it.msg) },
) = toV3().request(lifecycleOwner, onSuccess, onFailure)
