/*
 * Adapts a collector of create-group responses so that only the data string of each response is
 * passed downstream.
 */
package com.garnerix.aylahome.utils

import com.garnerix.base.data.protocol.BaseResp
import kotlinx.coroutines.flow.FlowCollector

class CreateGroupMappedCollector(
    private val downstream: FlowCollector<String>
) : FlowCollector<BaseResp<String>> {

    override suspend fun emit(value: BaseResp<String>) {
        downstream.emit(value.data)
    }
}
