/*
 * Wraps one suspending request as a cold flow: each collection runs the block once and emits the
 * response if its code is 0, otherwise throws.
 */
package com.garnerix.aylahome.utils

import com.garnerix.base.data.protocol.BaseResp
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@OptIn(InternalCoroutinesApi::class)
class CheckedRequestFlow(
    private val block: suspend () -> BaseResp<*>
) : Flow<BaseResp<*>> {

    override suspend fun collect(collector: FlowCollector<BaseResp<*>>) {
        val resp = block()
        if (resp.code == 0) {
            collector.emit(resp)
        } else {
            // Any nonzero code ends the collection with an exception.
            throw RuntimeException("操作失败，请稍后再试")
        }
    }
}
