/*
 * Generic reply wrapper; Gson fills code from either a code or a status field, and getApiData
 * returns data.
 */
package com.garnerix.base.data.protocol

import com.google.gson.annotations.SerializedName

/**
 * 自定义的请求返回类
 */
data class BaseResp<out T> constructor(
    //通过SerializedName指定返回json的对应字段名是code或者status
    @SerializedName(
        value = "code",
        alternate = arrayOf("status")
    ) val code: Int, val msg: String?, val data: T
) {
    fun getApiData(): T = data
}
