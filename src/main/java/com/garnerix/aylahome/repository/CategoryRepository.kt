/*
 * Wraps a Retrofit-built CommonApi to fetch a device's template and to update one device property,
 * returning each result as an Observable. The update packs the property code and value into a JSON
 * object and converts it with CommonUtils.json2Body before sending.
 */
package com.garnerix.aylahome.repository

import com.garnerix.aylahome.api.CommonApi
import com.garnerix.base.bean.DeviceTemplateBean
import com.garnerix.base.common.CommonUtils
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.data.protocol.BaseResp
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Observable

class CategoryRepository {
    /**
     * Created on first access, then reused by both calls.
     */
    val commonApi: CommonApi by lazy {
        NetWork.getRetrofit().create(CommonApi::class.java)
    }

    fun getDeviceTemplate(deviceId: String): Observable<BaseResp<DeviceTemplateBean>> =
        commonApi.getDeviceTemplate(deviceId)

    fun updateDeviceProperty(
        deviceId: String,
        propertyCode: String,
        propertyValue: String
    ): Observable<BaseResp<Any>> {
        // Both fields are added as JSON strings, so a value of 1 is sent as "1", not as a number.
        val json = JsonObject().apply {
            addProperty("propertyCode", propertyCode)
            addProperty("propertyValue", propertyValue)
        }.let {
            CommonUtils.json2Body(it)
        }
        return commonApi.updateDevicePropertyRx(deviceId, json)
    }
}
