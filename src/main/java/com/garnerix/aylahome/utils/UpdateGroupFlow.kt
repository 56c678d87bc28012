/*
 * Maps each upstream item to the request bean's group id: collecting this flow collects upstream
 * through an UpdateGroupMapCollector, so one string is emitted per upstream value.
 */
package com.garnerix.aylahome.utils

import com.garnerix.base.bean.GroupRequestBean
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@OptIn(InternalCoroutinesApi::class)
class UpdateGroupFlow(
    private val upstream: Flow<Any?>,
    private val bean: GroupRequestBean
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(UpdateGroupMapCollector(collector, bean))
    }
}
