/*
 * Turns a response into an Observable that either re-emits it or fails with an AylaError when it
 * is a BaseResp with a non-zero code.
 */
package com.garnerix.base.rx

import com.garnerix.base.bean.AylaError
import com.garnerix.base.data.protocol.BaseResp

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.operators.observable.ObservableError
import io.reactivex.rxjava3.internal.operators.observable.ObservableJust

import java.util.Objects

class RespConvert<T : Any> : Function<T, Observable<T>> {
    override fun apply(baseResp : T): Observable<T> {
        // Values that are not a BaseResp always pass through, and code 0 counts as success.
        if (baseResp is BaseResp<*> && baseResp.code != 0) {
            return ObservableError<T>(
                Functions.justSupplier(
                    when (baseResp.code) {
                        // These six codes share one fixed message and ignore msg. Any other
                        // non-zero code, for example 500, uses msg, or a fallback when msg is
                        // null.
                        122001, 121002, 121003, 121004, 122002, 122003 ->
                            AylaError(baseResp.code, "登录已过期")
                        else ->
                            AylaError(
                                baseResp.code,
                                baseResp.msg ?: "服务异常,请稍后重试"
                            )
                    }
                )
            )
        }
        Objects.requireNonNull(baseResp, "item is null")
        return ObservableJust<T>(baseResp)
    }
}
