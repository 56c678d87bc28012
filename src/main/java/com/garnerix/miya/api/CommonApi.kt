/*
 * Declares the Retrofit service for the app's account, device, device type, scene, room and
 * sign-in calls, each returning an RxJava Observable of a BaseResp-wrapped payload. Retrofit
 * builds the implementation from these annotations, so each method is one HTTP request and nothing
 * runs until the Observable is subscribed. Several methods take a caller-built RequestBody instead
 * of a typed request, so the field layout for those calls lives with the caller rather than here.
 */
package com.garnerix.miya.api

import com.garnerix.base.bean.DeviceCategoryBean
import com.garnerix.base.bean.DeviceCategoryDetailBean
import com.garnerix.base.bean.DeviceListBean
import com.garnerix.base.bean.DeviceTemplateBean
import com.garnerix.base.bean.DeviceUseBean
import com.garnerix.base.bean.DeviceGuideBean
import com.garnerix.base.bean.RuleEngineBean
import com.garnerix.base.bean.TouchPanelDataBean
import com.garnerix.base.bean.UserInfoBean
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.miya.protocal.BindGetwayReq
import com.garnerix.miya.protocal.BindSuccessReq
import com.garnerix.user.bean.RoomBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable

interface CommonApi {


    @POST("/api/v1/miya/user/logout")
    fun logout(): Observable<BaseResp<String>>

    /**
     * 获取用户信息
     */
    @GET("/api/v1/miya/user/my")
    fun getUserInfo(): Observable<BaseResp<UserInfoBean>>

    @GET("/api/v1/miya/devicetypes/list")
    fun fetchDeviceCategoryDetail(): Observable<BaseResp<List<DeviceCategoryDetailBean>>>

    @GET("/api/v1/miya/devicetypes")
    fun getCategory():Observable<BaseResp<List<DeviceCategoryBean>>>

    // 绑定设备之后会拿到 设备所有详情
    @POST("/api/v1/miya/device/bind")
    fun bindDeviceWithDSN(@Body req: BindGetwayReq): Observable<BaseResp<BindSuccessReq>>

    /**
     * The body is passed through unchanged, so the caller must encode the filter fields itself;
     * the reply is a single DeviceListBean rather than a bare list.
     */
    @POST("/api/v1/miya/device/list")
    fun getHomeDeviceList(@Body body: RequestBody): Observable<BaseResp<DeviceListBean>>

    /**
     * Sends the caller's RequestBody as is and expects only a String payload in the BaseResp.
     */
    @POST("/api/v1/miya/device/unregister")
    fun removeDevice(@Body body: RequestBody): Observable<BaseResp<String>>

    //设备通用重命名
    @PUT("/api/v1/miya/device/{deviceID}/info")
    fun deviceRename(@Path("deviceID") deviceId: String, @Body body: RequestBody): Observable<BaseResp<Any>>

    /**
     * The default null lets callers omit the model, because Retrofit drops a query parameter whose
     * value is null and then requests the full list.
     */
    @GET("/api/v1/miya/devicetypes/purpose")
    fun fetchDeviceUseList(@Query("oemModel") oemModel: String?=null): Observable<BaseResp<ArrayList<DeviceUseBean>>>

    @PUT("/api/v1/miya/device/purpose")
    fun editDeviceUse(@Body body: RequestBody): Observable<BaseResp<String>>

    /**
     * Without a leading slash, Retrofit resolves this path against the base URL's path, while the
     * paths starting with "/" resolve from the host root.
     */
    @GET("api/v1/miya/device/queryModelTemplate/{oemModel}")
    fun fetchDeviceTemplate(@Path("oemModel") oemModel: String): Observable<BaseResp<DeviceTemplateBean>>

    @POST("api/v1/miya/scene/save")
    fun saveRuleEngine(@Body body: RequestBody): Observable<BaseResp<Any>>

    @POST("api/v1/miya/scene/update")
    fun updateRuleEngine(@Body body: RequestBody): Observable<BaseResp<Any>>

    @POST("api/v1/miya/scene/delete")
    fun deleteRuleEngine(@Body body: RequestBody): Observable<BaseResp<Any>>

    /**
     * The Long scope id is converted to its string form and placed in the path, so, for example,
     * 42 requests scene/list/42.
     */
    @GET("api/v1/miya/scene/list/{scopeId}")
    fun fetchRuleEngines(@Path("scopeId") scopeId: Long): Observable<BaseResp<List<RuleEngineBean>>>

    @POST("api/v1/miya/device/purpose/batch")
    fun setDeviceUse(@Body body: RequestBody): Observable<BaseResp<Any>>

    @POST("api/v1/miya/scene/excute")
    fun runRuleEngine(@Body body: RequestBody): Observable<BaseResp<Boolean>>

    /**
     * The path placeholder is resourceId, but the Kotlin parameter is scopeId, and the annotation
     * alone decides where the value goes.
     */
    @GET("api/v2/sso/2/{resourceId}")
    fun authCode(@Path("resourceId") scopeId: String): Observable<BaseResp<String>>

    @GET("api/v1/miya/devicetypes/{deviceid}/networkguide")
    fun getDuidePageData(@Path("deviceid") id:Long):Observable<BaseResp<DeviceGuideBean>>

    /**
     * 根据品类版本返回所有的设备 ，拿到名称和 属性 值内部返回
     */
    @GET("/api/v1/miya/device/deviceProperties/{cuId}/{deviceId}")
    fun touchpanelALlDevice(@Path("cuId") oemModel: Int?, @Path("deviceId") ss: String?): Observable<BaseResp<List<TouchPanelDataBean>>>

    @GET("/api/v1/miya/room")
    fun getExistRoom(): Observable<BaseResp<ArrayList<RoomBean>>>

    /**
     * The device id travels as a query parameter here, whereas deviceRename puts it in the path.
     */
    @GET("/api/v1/miya/room/getDeviceRoom")
    fun getDeviceRoom(@Query("deviceId") deviceId: String): Observable<BaseResp<RoomBean>>

    /**
     * 房间添加设备
     */
    @POST("/api/v1/miya/room/addRoomDevice")
    fun addDevicesForRoom(@Body body: RequestBody): Observable<BaseResp<Any>>

    /**
     * 房间移除设备
     */
    @POST("/api/v1/miya/room/removeRoomDevice")
    fun removeDeviceForRoom(@Body body: RequestBody): Observable<BaseResp<Any>>

    /**
     * Posts a caller-built body and returns a String payload, like removeDevice, but against a
     * separate endpoint.
     */
    @POST("api/v1/miya/device/bingingRemove")
    fun removeDeviceReleation(@Body body: RequestBody): Observable<BaseResp<String>>
}
