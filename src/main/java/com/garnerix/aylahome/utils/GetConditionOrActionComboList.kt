/*
 * Converts the JSON object to a request body and passes it to the combo API.
 */
package com.garnerix.aylahome.utils

import com.garnerix.base.ext.toJsonRequestBody
import com.google.gson.JsonObject

suspend fun getConditionOrActionComboList(
    body: JsonObject
) = GroupDeviceUtils.api.getDeviceComboActionOrCondition(
    body.toString().toJsonRequestBody()
)
