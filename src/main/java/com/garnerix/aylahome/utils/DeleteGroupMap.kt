/*
 * Maps each delete response to the given group id, ignoring the response body.
 */
package com.garnerix.aylahome.utils

import com.garnerix.base.data.protocol.BaseResp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun deleteGroupMap(
    flow: Flow<BaseResp<*>>,
    groupId: String
): Flow<String> = flow.map {
    groupId
}
