/*
 * Ignores each incoming value and forwards the bean's groupId instead, or an empty string when
 * groupId is null.
 */
package com.garnerix.aylahome.utils

import com.garnerix.base.bean.GroupRequestBean
import kotlinx.coroutines.flow.FlowCollector

class UpdateGroupMapCollector(
    private val collector: FlowCollector<String>,
    private val bean: GroupRequestBean
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        collector.emit(bean.groupId ?: "")
    }
}
