/*
 * Pairs a response's data payload with the given list and returns the list itself, unchanged.
 */
package com.garnerix.aylahome.utils

import com.garnerix.base.data.protocol.BaseResp

class LoadFilterGatewayNodesDevice3 {
    suspend operator fun invoke(resp: BaseResp<*>, list: ArrayList<Any?>): Pair<Any?, ArrayList<Any?>> {
        return Pair(resp.data, list)
    }
}
