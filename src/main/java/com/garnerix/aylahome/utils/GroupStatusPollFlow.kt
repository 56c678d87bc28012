/*
 * Forwards each source string downstream only after the group status poll reports it complete; a
 * poll timeout's RuntimeException propagates out of collect.
 */
package com.garnerix.aylahome.utils

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@OptIn(InternalCoroutinesApi::class)
class GroupStatusPollFlow(
    private val source: Flow<String>
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(
            GroupStatusPollCollector(
                downstream = collector
            )
        )
    }
}
