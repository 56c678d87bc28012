/*
 * Serializes the replace request to JSON and sends it through replaceBindDevice on the common API
 * service, returning the raw response.
 */
package com.garnerix.aylahome.ui

import com.garnerix.base.bean.ReplaceDeviceRequest
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.toJsonRequestBody
import com.blankj.utilcode.util.GsonUtils

/**
 * 替换设备
 */
internal class ReplaceDeviceCall(
    private val request: ReplaceDeviceRequest
) {

    suspend fun run(): Any =
        NetWork.commonApiService()
            .replaceBindDevice(GsonUtils.toJson(request).toString().toJsonRequestBody())

}
