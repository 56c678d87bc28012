/*
 * Presents a flow of gateway responses as a flow of strings: each collection collects the source
 * flow again through GatewayDeviceIdCollector, so every null data arrives downstream as an empty
 * string.
 */
package com.garnerix.aylahome.utils

import com.garnerix.base.data.protocol.BaseResp
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@OptIn(InternalCoroutinesApi::class)
internal class GatewayDeviceIdFlow(
    private val flow: Flow<BaseResp<String?>>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(GatewayDeviceIdCollector(collector))
    }
}
