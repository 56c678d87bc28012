/*
 * Runs a suspend request in viewModelScope and hands the result to either a success or a failure
 * callback. The request body runs on the IO dispatcher through flowOn, while both callbacks run in
 * the collecting coroutine on viewModelScope's main dispatcher.
 */
package com.garnerix.base.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.rx.BaseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {

    fun <T> request(
        function: suspend () -> BaseResp<T>,
        onSuccess: (data: T) -> Unit,
        onFailure: (exception: BaseException) -> Unit
    ): Job = viewModelScope.launch {
        flow {
            val resp = function()
            // Any nonzero code is a failure. Code 0 emits the response; code 5 with a null msg
            // throws BaseException(5, fallback message).
            if (resp.code != 0) {
                throw BaseException(resp.code, resp.msg ?: "请求失败，请稍后再试")
            }
            emit(resp)
        }.flowOn(Dispatchers.IO).catch {
            // A thrown BaseException passes through, and one found as the cause is unwrapped. Any
            // other error becomes code -1 with its own message or the fallback.
            if (it is BaseException) {
                onFailure(it)
            } else if (it.cause is BaseException) {
                onFailure(it.cause as BaseException)
            } else {
                onFailure(
                    BaseException(
                        -1, it.message ?: "请求失败，请稍后再试"
                    )
                )
            }
        }.collect {
            onSuccess(it.data)
        }
    }
}
