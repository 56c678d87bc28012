/*
 * Maps any stream error to a failing Observable that carries a BaseException with a code and a
 * user-facing message. It is used with onErrorResumeNext, so subscribers see one error type.
 */
package com.garnerix.base.rx

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.operators.observable.ObservableError

import java.io.IOException

import retrofit2.HttpException

class ErrorConvert<T : Any> : Function<Throwable, Observable<T>> {
    override fun apply(t : Throwable): Observable<T> {
        // BaseException passes through unchanged. HttpException keeps its status, so a 503 becomes
        // BaseException(503, service message). IOException and all other errors get code -1, and
        // other errors use the throwable's own message when it has one.
        return when (t) {
            is BaseException ->
                ObservableError<T>(
                    Functions.justSupplier(t)
                )
            is HttpException ->
                ObservableError<T>(
                    Functions.justSupplier(
                        BaseException(
                            t.code(),
                            "服务异常，请稍后再试"
                        )
                    )
                )
            is IOException ->
                ObservableError<T>(
                    Functions.justSupplier(
                        BaseException(-1, "网络请求失败，请稍后再试")
                    )
                )
            else ->
                ObservableError<T>(
                    Functions.justSupplier(
                        BaseException(
                            -1,
                            t.message ?: "请求失败，请检查网络后重试"
                        )
                    )
                )
        }
    }
}
