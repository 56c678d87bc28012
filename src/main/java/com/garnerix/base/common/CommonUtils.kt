/*
 * Turns a Gson JsonObject into a JSON request body through its toString(); getRequestBody and
 * toRequestBody are aliases of json2Body.
 */
package com.garnerix.base.common

import com.garnerix.base.ext.toJsonRequestBody
import com.google.gson.JsonObject
import okhttp3.RequestBody

object CommonUtils {

    /** JsonObject 转为 JSON 请求体 */
    fun json2Body(json: JsonObject): RequestBody = json.toString().toJsonRequestBody()

    fun getRequestBody(json: JsonObject) = json2Body(json)

    fun toRequestBody(json: JsonObject) = json2Body(json)
}
