/*
 * Adapts a collector of strings so it receives gateway responses, passing each response's data
 * downstream with null replaced by an empty string.
 */
package com.garnerix.aylahome.utils

import com.garnerix.base.data.protocol.BaseResp
import kotlinx.coroutines.flow.FlowCollector

internal class GatewayDeviceIdCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<BaseResp<String?>> {
    override suspend fun emit(value: BaseResp<String?>) {
        collector.emit(value.data.orEmpty())
    }
}
