/*
 * Wraps the CommonApi Retrofit service so callers get rx Observables of BaseResp for categories,
 * devices, rooms, rule engines, auth codes and user data. The service proxy is built lazily on the
 * first call and then shared by every method of the instance. Methods either pass their arguments
 * straight through, build a JsonObject and turn it into a body with CommonUtils.json2Body, or
 * serialize a RuleEngineBean with Gson into a UTF-8 JSON body. No method subscribes to or
 * transforms a response, so threading, unwrapping BaseResp and error handling are left to the
 * subscriber.
 */
package com.garnerix.miya.repository

import com.garnerix.base.bean.DeviceCategoryBean
import com.garnerix.base.bean.DeviceCategoryDetailBean
import com.garnerix.base.bean.DeviceListBean
import com.garnerix.base.bean.DeviceTemplateBean
import com.garnerix.base.bean.DeviceGuideBean
import com.garnerix.base.bean.RuleEngineBean
import com.garnerix.base.bean.TouchPanelDataBean
import com.garnerix.base.bean.UserInfoBean
import com.garnerix.base.common.CommonUtils
import com.garnerix.base.data.net.RetrofitFactory
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.miya.api.CommonApi
import com.garnerix.miya.protocal.BindGetwayReq
import com.garnerix.miya.protocal.BindSuccessReq
import com.garnerix.user.bean.RoomBean
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import javax.inject.Inject

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import rx.Observable

/**
 * Has no constructor dependencies, so the injector can create it directly; each instance keeps its
 * own service proxy.
 */
class CategoryRepository @Inject constructor() {

    /**
     * Created on first access through RetrofitFactory and reused afterwards; the default lazy mode
     * guards that first creation across threads.
     */
    private val commonApi by lazy {
        RetrofitFactory.instance.create(CommonApi::class.java)
    }


    fun getCategory(): Observable<BaseResp<List<DeviceCategoryBean>>> {
        return commonApi.getCategory()
    }

    fun bindDeviceWithDSN(bindMyDeviceReq: BindGetwayReq): Observable<BaseResp<BindSuccessReq>> {
        return commonApi.bindDeviceWithDSN(bindMyDeviceReq)
    }

    fun getAuthCode(scopeId: String): Observable<BaseResp<String>> {
        return commonApi.authCode(scopeId)
    }

    fun getHomeDeviceList(homeId: String, pageNo: Int, pageSize: Int, locationId: Long? = null): Observable<BaseResp<DeviceListBean>> {
        val json = JsonObject()
        // The homeId argument is sent under the key roomId.
        json.addProperty("roomId", homeId)
        json.addProperty("pageNo", pageNo)
        json.addProperty("pageSize", pageSize)
        // When locationId is null, addProperty stores a JsonNull member instead of leaving the key
        // out; whether it reaches the wire depends on json2Body.
        json.addProperty("locationId", locationId)
        return commonApi.getHomeDeviceList(CommonUtils.json2Body(json))
    }

    fun getFetchRuleEngines(homeId: Long): Observable<BaseResp<List<RuleEngineBean>>> {
        return commonApi.fetchRuleEngines(homeId)
    }

    fun getDeviceCategoryDetail(): Observable<BaseResp<List<DeviceCategoryDetailBean>>> {
        return commonApi.fetchDeviceCategoryDetail()
    }

    fun fetchDeviceTemplate(oemModel: String): Observable<BaseResp<DeviceTemplateBean>> {
        return commonApi.fetchDeviceTemplate(oemModel)
    }

    fun getALlTouchPanelDeviceInfo(cuId: Int?, deviceId: String?): Observable<BaseResp<List<TouchPanelDataBean>>> {
        return commonApi.touchpanelALlDevice(cuId, deviceId)
    }

    fun getGuidePageData(id: Long): Observable<BaseResp<DeviceGuideBean>> {
        return commonApi.getDuidePageData(id)

    }

    fun removeALlDeviceReleation(productkey: String?, deviceName: String?): Observable<BaseResp<String>> {
        val json = JsonObject()
        // A null productKey or deviceName likewise becomes a JsonNull member rather than a missing
        // key.
        json.addProperty("productKey", productkey)
        json.addProperty("deviceName", deviceName)
        return commonApi.removeDeviceReleation(CommonUtils.json2Body(json))
    }

    fun logout(): Observable<BaseResp<String>> {
        return commonApi.logout()
    }

    /**
     * scopeType is 2 whenever a caller omits it, so the body always carries three members, for
     * example {"scopeId":"s","deviceId":"d","scopeType":2}.
     */
    fun removeDevice(scopeId: String, deviceId: String, scopeType: Int = 2): Observable<BaseResp<String>> {
        val json = JsonObject()
        json.addProperty("scopeId", scopeId)
        json.addProperty("deviceId", deviceId)
        json.addProperty("scopeType", scopeType)
        return commonApi.removeDevice(CommonUtils.json2Body(json))
    }

    fun getUserInfo(): Observable<BaseResp<UserInfoBean>> {
        return commonApi.getUserInfo()
    }

    fun addDevicesForRoom(deviceIds: List<String?>, roomId: String): Observable<BaseResp<Any>> {
        val json = JsonObject()
        val deviceIdsJson = JsonArray()
        // Ids keep their order; a null id is added as a JSON null element, and an empty list still
        // sends an empty deviceIds array.
        deviceIds.forEach {
            deviceIdsJson.add(it)
        }
        json.add("deviceIds", deviceIdsJson)
        json.addProperty("roomId", roomId)
        return commonApi.addDevicesForRoom(CommonUtils.json2Body(json))
    }

    /**
     * Counterpart of addDevicesForRoom for a single device, sending deviceId and roomId as plain
     * members.
     */
    fun removeDeviceForRoom(deviceId: String, roomId: String): Observable<BaseResp<Any>> {
        val json = JsonObject()
        json.addProperty("deviceId", deviceId)
        json.addProperty("roomId", roomId)
        return commonApi.removeDeviceForRoom(CommonUtils.json2Body(json))
    }

    fun saveRuleEngine(ruleEngineBean: RuleEngineBean?): Observable<BaseResp<Any>> {
        // Gson serializes the whole bean, and a null bean becomes the literal null body;
        // updateRuleEngine builds the same body and differs only in the endpoint it calls.
        return commonApi.saveRuleEngine(RequestBody.create("application/json; charset=UTF-8".toMediaTypeOrNull(), Gson().toJson(ruleEngineBean)))
    }

    fun updateRuleEngine(ruleEngineBean: RuleEngineBean?): Observable<BaseResp<Any>> {
        return commonApi.updateRuleEngine(RequestBody.create("application/json; charset=UTF-8".toMediaTypeOrNull(), Gson().toJson(ruleEngineBean)))
    }

    fun deleteRuleEngine(ruleId: Long): Observable<BaseResp<Any>> {
        // Sends {"ruleId": n}, the same body runRuleEngine builds; only the endpoint and the
        // response type, Any here and Boolean there, differ.
        val json = JsonObject()
        json.addProperty("ruleId", ruleId)
        return commonApi.deleteRuleEngine(CommonUtils.json2Body(json))
    }

    fun runRuleEngine(ruleId: Long): Observable<BaseResp<Boolean>> {
        val json = JsonObject()
        json.addProperty("ruleId", ruleId)
        return commonApi.runRuleEngine(CommonUtils.json2Body(json))
    }

    fun getDeviceRoom(deviceId: String): Observable<BaseResp<RoomBean>> {
        return commonApi.getDeviceRoom(deviceId)
    }

    fun getRoomList(): Observable<BaseResp<ArrayList<RoomBean>>> {
        return commonApi.getExistRoom()
    }

}
