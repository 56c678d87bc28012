/*
 * Holds a screen's view, lifecycle owner and context, and runs Rx requests for it through one
 * shared pipeline. The lateinit fields mView and lifecycleProvider must be set before request is
 * called, because the pipeline reads both and Kotlin throws on an unassigned lateinit property.
 */
package com.garnerix.base.presenter

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider

import com.garnerix.base.ext.RequestObserver
import com.garnerix.base.presenter.view.BaseView
import com.garnerix.base.rx.ErrorConvert

import common.helpers.CommonHelper

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

open class BasePresenter<T : BaseView> {
    lateinit var mView: T
    val view: T get() = mView
    lateinit var lifecycleProvider : LifecycleOwner
    lateinit var context: Context


    /**
     * Subscribes on the io scheduler and delivers on the main thread. It passes the stream through
     * CommonHelper.convertResponse and turns errors into ErrorConvert's BaseException. It
     * auto-disposes at ON_DESTROY, so no callback reaches a destroyed screen.
     */
    fun <V : Any> Observable<V>.request(
        onSuccess: (V) -> Unit,
        onFailure: (Throwable)->Unit = {}
    ) {
        subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .run { CommonHelper.convertResponse(this) as Observable<V> }
            .onErrorResumeNext(ErrorConvert())
            .to(
                AutoDispose.autoDisposable<V>(
                    AndroidLifecycleScopeProvider.from(
                        lifecycleProvider,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            )
            .subscribe(RequestObserver(onSuccess, onFailure, mView))
    }


}
