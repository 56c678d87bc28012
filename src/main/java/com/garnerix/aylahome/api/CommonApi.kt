/*
 * Declares Retrofit endpoints for groups, devices, scenes, rooms, lighting, messages and display
 * configuration, and every method's reply is wrapped in the shared BaseResp type. Suspend methods
 * return that wrapper directly and throw on transport errors or non-2xx replies. Observable
 * methods send their request only when subscribed, and they need an RxJava 3 call adapter on the
 * Retrofit instance. Bodies are either prebuilt RequestBody values sent unchanged or typed objects
 * serialized by the configured converter. A few endpoints are declared in both styles so callers
 * can pick coroutines or Rx.
 */
package com.garnerix.aylahome.api

import com.garnerix.aylahome.protocal.BindGetwayReq
import com.garnerix.aylahome.protocal.BindSuccessReq
import com.garnerix.aylahome.protocal.MultiBindResp
import com.garnerix.base.bean.AlarmPushConfigBean
import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.bean.BatchUpgradeInfo
import com.garnerix.base.bean.DeviceAndGroupBean
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.DeviceBindStatusBean
import com.garnerix.base.bean.DeviceBindTypeBean
import com.garnerix.base.bean.DeviceGuideBean
import com.garnerix.base.bean.DevicePageBean
import com.garnerix.base.bean.DeviceProperty
import com.garnerix.base.bean.DeviceSupportAbilityComboBean
import com.garnerix.base.bean.DeviceTemplateBean
import com.garnerix.base.bean.DeviceUseBean
import com.garnerix.base.bean.DisplayConfig
import com.garnerix.base.bean.GroupAbility
import com.garnerix.base.bean.GroupDetailBean
import com.garnerix.base.bean.GroupMappingBean
import com.garnerix.base.bean.GroupResourceBean
import com.garnerix.base.bean.HomeBean
import com.garnerix.base.bean.LightingManagement
import com.garnerix.base.bean.PurposeComboBean
import com.garnerix.base.bean.PushPageDataBean
import com.garnerix.base.bean.ReplaceDeviceRequest
import com.garnerix.base.bean.RoomBean
import com.garnerix.base.bean.RuleEngineBean
import com.garnerix.base.bean.SimpleGroupBean
import com.garnerix.base.bean.SubNode
import com.garnerix.base.bean.SwiftPurposeBean
import com.garnerix.base.bean.TouchPanelDataBean
import com.garnerix.base.bean.UserInfoBean
import com.garnerix.base.data.protocol.BaseDevicePage
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.camera.bean.BindDeviceParam
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList
import java.util.HashMap
import kotlin.ReplaceWith
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 *@function:公共模块接口api(已废弃)
 */
@Deprecated(
    "当前接口API文件已废弃，后续接口请统一配置到[CommonApiService]文件中",
    ReplaceWith("CommonApiService")
)
/**
 * Retrofit builds one HTTP call per method from its annotations. The Deprecated annotation with
 * ReplaceWith makes the IDE steer callers toward CommonApiService when they use this interface.
 */
interface CommonApi {

    //region 协程suspend

    @GET("/api/v1/miya/group/whitelist")
    suspend fun getGroupWhitelist(): BaseResp<List<String>>

    /**
     * The list inside the wrapper is nullable, so callers must handle a successful reply that
     * carries no abilities.
     */
    @GET("/api/v1/miya/group/ability/{groupId}")
    suspend fun getGroupAbilities(@Path("groupId") groupId: String): BaseResp<List<GroupAbility>?>

    /**
     * This method and the three after it share the group resource: GET reads by id, PUT updates,
     * POST creates and DELETE removes. They differ only in HTTP method and in whether the id is in
     * the path or in the body.
     */
    @GET("/api/v1/miya/group/{groupId}")
    suspend fun getGroupDetail(@Path("groupId") groupId: String): BaseResp<GroupDetailBean>

    @PUT("/api/v1/miya/group")
    suspend fun updateGroup(@Body body: RequestBody): BaseResp<Any>

    /**
     * The created group's data comes back as a plain String.
     */
    @POST("/api/v1/miya/group")
    suspend fun createGroup(@Body body: RequestBody): BaseResp<String>

    /**
     * The Boolean reports the backend's answer, while transport failures surface as exceptions.
     */
    @DELETE("/api/v1/miya/group/{groupId}")
    suspend fun deleteGroup(@Path("groupId") groupId: String): BaseResp<Boolean>

    /**
     * Boolean queries are written as text. For example, true and false give
     * "?filterOfflineDevice=true&retSwitch=false".
     */
    @GET("/api/v1/miya/devicecombo/{gatewayId}/{productLabel}")
    suspend fun getDeviceComboResource(
        @Path("gatewayId") gatewayId: String,
        @Path("productLabel") productLabel: String,
        @Query("filterOfflineDevice") filterOfflineDevice: Boolean,
        @Query("retSwitch") retSwitch: Boolean
    ): BaseResp<GroupResourceBean>

    /**
     * The body is sent unchanged and homeId fills the path segment. The reply maps String keys to
     * Int counts.
     */
    @POST("/api/v1/miya/group/{homeId}/device/group/count")
    suspend fun countGroupDevices(
        @Body body: RequestBody,
        @Path("homeId") homeId: String
    ): BaseResp<Map<String, Int>>

    /**
     * The reply is keyed by String, and each value is a GroupMappingBean for the device in the
     * path.
     */
    @GET("/api/v1/miya/group/dsn/{deviceId}")
    suspend fun getGroupMappingByDsn(@Path("deviceId") deviceId: String): BaseResp<Map<String, GroupMappingBean>>

    /**
     * Unlike its neighbours in this region, this method returns an Observable, so nothing is sent
     * until a subscriber attaches.
     */
    @GET("/api/v1/miya/group/ability/{abilityCode}/{version}")
    fun getGroupAbilityByVersion(
        @Path("abilityCode") abilityCode: String,
        @Path("version") version: String
    ): Observable<BaseResp<GroupAbility>>

    @GET("/api/v1/miya/group/productlabel/pid/{pid}")
    suspend fun getProductLabel(@Path("pid") pid: String): BaseResp<String>

    /**
     * The product of a pid, or null when the backend knows none.
     */
    @GET("/api/v1/miya/product/pid/{pid}")
    suspend fun getProductInfo(@Path("pid") pid: String): BaseResp<SubNode?>

    /**
     * Replaces the bound device replaceDeviceId with the new device deviceId.
     */
    @POST("/api/v1/miya/device/replace")
    suspend fun replaceDevice(@Body request: ReplaceDeviceRequest): BaseResp<Any?>

    /**
     * The data is a nullable Boolean, so null must be handled apart from false.
     */
    @GET("/api/v1/miya/group/result/status/{groupId}")
    suspend fun getGroupResultStatus(@Path("groupId") groupId: String): BaseResp<Boolean?>

    /**
     * The data may be null when the backend returns no gateway for the device.
     */
    @GET("/api/v1/miya/device/gateway/{deviceId}")
    suspend fun getDeviceGateway(@Path("deviceId") deviceId: String): BaseResp<String?>

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path rather
     * than the host root. The Rx method updateDevicePropertyRx targets the same endpoint.
     */
    @PUT("api/v1/miya/device/{deviceId}/property")
    suspend fun updateDeviceProperty(
        @Path("deviceId") deviceId: String,
        @Body body: RequestBody
    ): BaseResp<*>


    /**
     * The home id travels as a request header named homeId, not in the path, and no body is sent.
     */
    @PUT("/api/v1/miya/home/lights/turnoff")
    suspend fun turnOffHomeLights(@Header("homeId") homeId: String): BaseResp<Boolean>

    /**
     * The home id goes in the homeId header, and the body carries the room switch request as
     * prebuilt JSON.
     */
    @PUT("/api/v1/miya/room/lights/onoff")
    suspend fun switchRoomLights(
        @Header("homeId") homeId: String,
        @Body body: RequestBody
    ): BaseResp<Boolean>

    /**
     * This is the suspend twin of getLightingManagementList and hits the same path with the home
     * id in it.
     */
    @GET("/api/v1/miya/home/lightingManagement/{homeId}")
    suspend fun getLightingManagementAsync(@Path("homeId") homeId: String):BaseResp<List<LightingManagement>>

    //endregion

    //region 场景列表接口

    @POST("api/v1/miya/scene/save")
    fun saveScene(@Body body: RequestBody?): Observable<BaseResp<Any>>

    /**
     * This method and the following Rx methods only run on subscription. getUpgradableDevices is a
     * suspend call placed among them.
     */
    @GET("/api/v1/miya/device/getDeviceBindStatus/{deviceId}")
    fun getDeviceBindStatus(@Path("deviceId") deviceId: String): Observable<BaseResp<DeviceBindStatusBean>>

    @POST("/api/v1/miya/device/unbindPurpose")
    fun unbindDevicePurpose(@Body body: RequestBody): Observable<BaseResp<Any>>

    @GET("/api/v1/miya/device/ota/batch/upgradableDevice")
    suspend fun getUpgradableDevices(): BaseResp<List<BatchUpgradeInfo>>

    @POST("api/v1/miya/scene/delete")
    fun deleteScene(@Body body: RequestBody?): Observable<BaseResp<Any>>

    /**
     * Retrofit rejects a null path value with an IllegalArgumentException when the call is made,
     * so deviceId must be non-null despite its type.
     */
    @GET("/api/v1/miya/device/model/template/{deviceId}")
    fun getDeviceTemplate(@Path("deviceId") deviceId: String?): Observable<BaseResp<DeviceTemplateBean>>

    // 获取以空间分组的场景设备
    @GET("/api/v1/miya/spatial/intelligent/getSceneItemListByHome/{homeId}")
    fun getSceneItemsByHome(@Path("homeId") homeId: String): Observable<BaseResp<ArrayList<BaseSceneBean.Action>>>

    // 获取房间内的场景设备
    @GET("/api/v1/miya/spatial/intelligent/getSceneItemList/{roomId}")
    fun getSceneItemsByRoom(@Path("roomId") roomId: Long): Observable<BaseResp<ArrayList<BaseSceneBean.Action>>>

    /**
     * The star projection leaves the data type open, so callers must check and cast it themselves.
     */
    @GET("/api/v1/miya/device/{deviceId}/platform")
    suspend fun getDevicePlatform(@Path("deviceId") deviceId: String): BaseResp<*>

    //endregion

    //region alarm page
    @GET("/api/v1/miya/home")
    fun getHomes(): Observable<BaseResp<ArrayList<HomeBean>>>

    @HTTP(method = "DELETE", path = "/api/v2/miya/message/record/deleteMessage", hasBody = true)
    fun deleteMessageRecords(@Body requestBody: RequestBody): Observable<BaseResp<Any>>

    /**
     * The message id goes in the path, and PUT marks that single record as read.
     */
    @PUT("/api/v1/miya/message/record/{messageId}")
    fun markMessageRead(@Path("messageId") messageId: String): Observable<BaseResp<Boolean>>

    /**
     * The path placeholder is named resourceId but is filled from the parameter scopeId. The path
     * has no leading slash, so it is resolved relative to the base URL's path.
     */
    @GET("api/v2/sso/2/{resourceId}")
    fun getSsoScope(@Path("resourceId") scopeId: String): Observable<BaseResp<String>>

    @PUT("/api/v2/miya/message/record/read/user")
    fun markAllMessagesRead(): Observable<BaseResp<Any>>

    @PUT("/api/v2/miya/message/record/favoritesMessage/batch")
    fun addFavoritesMessagesBatch(@Body requestBody: RequestBody): Observable<BaseResp<Any>>

    @PUT("/api/v2/miya/message/record/favoritesMessage/cancel/batch")
    fun cancelFavoritesMessagesBatch(@Body requestBody: RequestBody): Observable<BaseResp<Any>>

    @HTTP(method = "DELETE", path = "/api/v2/miya/message/record/deleteFavoritesMessage", hasBody = true)
    fun deleteFavoritesMessages(@Body requestBody: RequestBody): Observable<BaseResp<Any>>

    @HTTP(method = "DELETE", path = "/api/v2/miya/message/record/deleteMessage/user", hasBody = true)
    fun deleteUserMessages(@Body requestBody: RequestBody): Observable<BaseResp<Any>>

    @HTTP(method = "DELETE", path = "/api/v2/miya/message/record/deleteFavoritesMessage/user", hasBody = true)
    fun deleteUserFavoritesMessages(@Body requestBody: RequestBody): Observable<BaseResp<Any>>

    //endregion

    //region 首页（全屋智能）

    @PUT("api/v1/miya/device/{deviceId}/property")
    fun updateDevicePropertyRx(@Path("deviceId") deviceId: String, @Body body: RequestBody): Observable<BaseResp<Any>>

    @GET("/api/v1/miya/devicetypes/purpose")
    fun getDeviceUseTypes(@Query("oemModel") oemModel: String?): Observable<BaseResp<ArrayList<DeviceUseBean>>>

    @POST("/api/v1/miya/devicecombo/getDeviceComboActionOrCondition")
    suspend fun getDeviceComboActionOrCondition(@Body body: RequestBody): BaseResp<DeviceSupportAbilityComboBean>

    /**
     * Each map entry becomes a query parameter, and its value is written with toString. Retrofit
     * rejects a null key or value when the call is made.
     */
    @GET("/api/v1/miya/devicecombo/page")
    fun getDeviceAndGroupPage(@QueryMap params: HashMap<String, Any>): Observable<BaseResp<DeviceAndGroupBean>>

    /**
     * The scopeId placeholder is filled from the parameter id.
     */
    @GET("api/v1/miya/scene/list/{scopeId}")
    fun getSceneList(@Path("scopeId") id: String): Observable<BaseResp<List<RuleEngineBean>>>

    @POST("api/v1/miya/scene/update")
    fun updateScene(@Body body: RequestBody?): Observable<BaseResp<Any>>

    @POST("api/v1/miya/scene/excute")
    fun executeScene(@Body body: RequestBody?): Observable<BaseResp<Boolean>>?

    //region 灯光联动

    @POST("/api/v1/miya/a6/action/{deviceId}")
    fun sendA6Action(@Path("deviceId") deviceId: String, @Body requestBody: RequestBody): Observable<BaseResp<Any>>

    //endregion

    //region 灯光编组

    @GET("/api/v1/miya/home/lightingManagement/{homeId}")
    fun getLightingManagementList(@Path("homeId") homeId: String): Observable<BaseResp<List<LightingManagement>>>

    //endregion

    //endregion

    //region 灯光设备详情

    @GET("/api/v1/miya/group/getSubDeviceComboInfo/{deviceId}")
    fun getSubDeviceComboInfo(@Path("deviceId") deviceId: String): Observable<BaseResp<List<PurposeComboBean>>>

    /**
     * The path parameters are nullable, but Retrofit throws for null path values, so both must be
     * set. cuId 3 with ss "abc" gives /deviceProperties/3/abc.
     */
    @GET("/api/v1/miya/device/deviceProperties/{cuId}/{deviceId}")
    fun getTouchPanelData(
        @Path("cuId") cuId: Int?,
        @Path("deviceId") ss: String?
    ): Observable<BaseResp<List<TouchPanelDataBean>>>

    /**
     * GET reads, POST creates and PUT updates the display config. The create and update methods
     * share one path without an id, so the id is expected in the body.
     */
    @GET("/api/v1/miya/displayconfig/{deviceComboId}")
    fun getDisplayConfig(@Path("deviceComboId") deviceComboId: String): Observable<BaseResp<DisplayConfig>>

    @POST("/api/v1/miya/displayconfig")
    fun saveDisplayConfig(@Body body: RequestBody): Observable<BaseResp<Any>>

    @PUT("/api/v1/miya/displayconfig")
    fun updateDisplayConfig(@Body body: RequestBody): Observable<BaseResp<Any>>

    /**
     * The Int cuId is written as decimal text, for example /device/2/{deviceId}/grabType.
     */
    @GET("/api/v1/miya/device/{cuId}/{deviceId}/grabType")
    fun getDeviceBindType(@Path("cuId") cuId: Int, @Path("deviceId") deviceId: String): Observable<BaseResp<DeviceBindTypeBean>>

    @GET("/api/v1/miya/device/purpose/{deviceId}")
    fun getDevicePurposes(@Path("deviceId") deviceId: String): Observable<BaseResp<ArrayList<SwiftPurposeBean>>>

    /**
     * The path has no leading slash, so it resolves relative to the base URL's path.
     */
    @GET("api/v1/miya/device/purpose/{deviceId}/source")
    fun getPurposeSourceDevice(@Path("deviceId") deviceId: String): Observable<BaseResp<DeviceBean>>

    @POST("/api/v1/miya/a6/codescanning")
    fun submitCodeScanning(@Body body: RequestBody): Observable<BaseResp<Any>>

    /**
     * This shares its endpoint with CoroutineApiService.getDeviceCandidates, which is the suspend
     * form of the same request.
     */
    @GET("api/v1/miya/device/{deviceId}/candidates/{deviceCategory}")
    fun getDeviceCandidates(@Path("deviceId") deviceId: String, @Path("deviceCategory") deviceCategory: String): Observable<BaseResp<List<DeviceBean>>>

    @PUT("/api/v1/miya/device/purpose")
    fun updateDevicePurpose(@Body body: RequestBody): Observable<BaseResp<String>>
    //endregion

    @GET("/api/v1/miya/user/my")
    fun getUserInfo(): Observable<BaseResp<UserInfoBean>>

    //region 房间
    @POST("/api/v1/miya/room/addRoomDevice")
    fun addDevicesForRoom(@Body body: RequestBody): Observable<BaseResp<Any>>

    /**
     * The path segment takes the home id, and the reply lists RoomBean entries for that home.
     */
    @GET("/api/v1/miya/room/{homeId}")
    fun getExistRoom(@Path("homeId") homeId: String): Observable<BaseResp<ArrayList<RoomBean>>>

    /**
     * The device id is sent as a query parameter, for example /getDeviceRoom?deviceId=D1.
     */
    @GET("/api/v1/miya/room/getDeviceRoom")
    fun getRoomByDevice(@Query("deviceId") deviceId: String): Observable<BaseResp<RoomBean>>
    //endregion

    //region 分享设备 home_page_setting
    @POST("/api/v1/miya/device/bind")
    fun bindGateway(@Body req: BindGetwayReq): Observable<BaseResp<BindSuccessReq>>

    /**
     * POST creates and PUT updates a home device config through the same path. getAlarmPushConfig
     * reads it back by device id and home id.
     */
    @POST("/api/v1/miya/home/device/config")
    fun createHomeDeviceConfig(@Body body: RequestBody): Observable<BaseResp<Any>>

    @GET("/api/v1/miya/home/device/config/{deviceId}/{homeId}")
    fun getAlarmPushConfig(@Path("deviceId") deviceId: String, @Path("homeId") homeId: String): Observable<BaseResp<AlarmPushConfigBean>>

    @PUT("/api/v1/miya/home/device/config")
    fun updateHomeDeviceConfig(@Body body: RequestBody): Observable<BaseResp<Any>>

    /**
     * The path has no leading slash, so it resolves relative to the base URL's path.
     */
    @POST("api/v1/miya/device/bingingRemove")
    fun removeDeviceBinding(@Body body: RequestBody): Observable<BaseResp<String>>
    //endregion

    @POST("/api/v1/miya/device/bind/batch")
    fun bindDevicesBatch(@Body body: RequestBody): Observable<BaseResp<MultiBindResp>>

    @POST("api/v1/miya/device/purpose/batch")
    fun bindDevicePurposes(@Body body: RequestBody): Observable<BaseResp<Any>>

    /**
     * The v4 list endpoint takes its filter and paging in the body rather than in query
     * parameters.
     */
    @POST("/api/v4/miya/device/list")
    fun getDeviceList(@Body body: RequestBody): Observable<BaseResp<DevicePageBean>>

    @POST("/api/v3/miya/message/record/condition/page")
    fun queryPushPage(@Body body: RequestBody): Observable<BaseResp<PushPageDataBean>>

    @GET("/api/v1/miya/group/simpleinfo/{homeId}")
    fun getSimpleGroups(@Path("homeId") homeId: String): Observable<BaseResp<List<SimpleGroupBean>>>

    @GET("/api/v1/miya/spark/devicetypes/{pid}/networkGuide")
    fun getProductNetworkGuide(@Path("pid") pid: String): Observable<BaseResp<ArrayList<DeviceGuideBean>>>

    /**
     * This posts to the same path as bindGateway but sends a BindDeviceParam body instead, which
     * the converter serializes.
     */
    @POST("/api/v1/miya/device/bind")
    fun bindDevice(@Body body: BindDeviceParam): Observable<BaseResp<BindSuccessReq>>

    //region 用户信息

    @PUT("/api/v1/miya/device/{deviceID}/info")
    fun deviceRename(
        @Path("deviceID") deviceId: String,
        @Body body: RequestBody
    ): Observable<BaseResp<Any>>

    /**
     * The wire names are page and pageSize, while the Kotlin parameter is pageNum. Page 1 of size
     * 20 gives ?page=1&pageSize=20.
     */
    @GET("/api/v1/miya/device/{deviceId}/{scopeId}/page/nodes")
    suspend fun getDevicePageNodes(
        @Path("deviceId") deviceId: String,
        @Path("scopeId") scopeId: String,
        @Query("page") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): BaseResp<BaseDevicePage<DeviceBean>>

    @POST("/api/v1/miya/device/unregister")
    fun unregisterDevice(@Body body: RequestBody): Observable<BaseResp<String>>
    //endregion

    @GET("/api/v1/miya/device/gateway/{dsn}/joined")
    fun getGatewayStatus(@Path("dsn") dsn: String, @Query("deviceCategory") deviceCategory: String): Observable<BaseResp<Boolean>>

    /**
     * The two query values are appended after the path, for example
     * /device/D1/connected?cuId=2&setupToken=T.
     */
    @GET("/api/v1/miya/device/{deviceId}/connected")
    fun getDeviceConnectionStatus(@Path("deviceId") deviceId: String,@Query("cuId") cuId:Int,@Query("setupToken") setupToken:String): Observable<BaseResp<Boolean>>

    /**
     * Both the device id and the property name fill path segments, and the reply is a single
     * DeviceProperty.
     */
    @GET("/api/v1/miya/device/{deviceId}/property/{propertyName}")
    fun getDeviceProperty(
        @Path("deviceId") deviceId: String,
        @Path("propertyName") propertyName: String
    ): Observable<BaseResp<DeviceProperty>>

    /**
     * 查询设备属性
     * @param body 查询参数
     * @return 设备属性值
     */
    @POST("/api/v1/miya/device/deviceProperties")
    fun queryDeviceProperties(@Body body: RequestBody): Observable<BaseResp<Any>>
}
