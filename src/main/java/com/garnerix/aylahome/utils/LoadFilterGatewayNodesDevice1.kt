/*
 * Posts a JSON object to fetch combo actions or conditions; the object is serialized with toString
 * each time it is invoked, not when it is constructed.
 */
package com.garnerix.aylahome.utils

import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.toJsonRequestBody
import com.google.gson.JsonObject

class LoadFilterGatewayNodesDevice1(
    private val body: JsonObject
) {
    suspend operator fun invoke(): BaseResp<*> {
        return GroupDeviceUtils.api
            .getDeviceComboActionOrCondition(body.toString().toJsonRequestBody())
    }
}
