/*
 * Pairs the data payloads of two responses, first then second, without checking their codes.
 */
package com.garnerix.aylahome.utils

import com.garnerix.base.data.protocol.BaseResp

class GetGroupResourceForCreate3 {
    suspend operator fun invoke(firstResp: BaseResp<*>, secondResp: BaseResp<*>): Pair<Any?, Any?> {
        return Pair(firstResp.data, secondResp.data)
    }
}
