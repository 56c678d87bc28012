/*
 * Maps a flow of create-group responses to their data strings; each collect call re-collects the
 * source through a CreateGroupMappedCollector that wraps the caller's collector.
 */
package com.garnerix.aylahome.utils

import com.garnerix.base.data.protocol.BaseResp
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@OptIn(InternalCoroutinesApi::class)
class CreateGroupMappedFlow(
    private val source: Flow<BaseResp<String>>
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(
            CreateGroupMappedCollector(
                downstream = collector
            )
        )
    }
}
