package com.garnerix.base.data.api

import com.garnerix.base.bean.BatchUpgradeInfo
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.DeviceCategoryBean
import com.garnerix.base.bean.DeviceImageBean
import com.garnerix.base.bean.DeviceMetaData
import com.garnerix.base.bean.DevicePageBean
import com.garnerix.base.bean.DeviceProperty
import com.garnerix.base.bean.FirmwareVersion
import com.garnerix.base.bean.GroupDetailBean
import com.garnerix.base.bean.HomeUserBean
import com.garnerix.base.bean.NodeDeviceJobBean
import com.garnerix.base.bean.PurposeComboBean
import com.garnerix.base.bean.RuleEngineBean
import com.garnerix.base.bean.UserInfo
import com.garnerix.base.data.protocol.BaseResp
import io.reactivex.rxjava3.core.Observable
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 公共模块接口 api（新接口统一配置在此）
 *
 * Retrofit resolves every path here against the base URL. A path starting with "/" replaces any
 * path part of the base URL; a path without it is appended to that path part.
 */
interface CommonApiService {

    //region 用户

    /**
     * 刷新 Token（在 ReLoginInterceptor 中同步执行）
     */
    @POST("api/v2/sso/refresh")
    fun refreshToken(@Body bodyMap: RequestBody?): Call<BaseResp<UserInfo>>

    /**
     * 注销账号，body 只含验证码 captcha
     */
    @POST("/api/v1/miya/user/delete")
    suspend fun deleteUser(@Body body: RequestBody): BaseResp<Any?>

    /**
     * 注销前检查：当前用户的家庭下是否还有未解绑的设备
     */
    @GET("/api/v1/miya/user/hasDevices")
    suspend fun hasUserDevices(): BaseResp<Boolean>

    @GET("/api/v1/miya/home/user/list/{homeId}")
    suspend fun getHomeMemberList(@Path("homeId") homeId: String): BaseResp<List<HomeUserBean>?>

    /**
     * Each subscription sends a new request and emits one BaseResp before completing.
     */
    @GET("/api/v1/miya/laboratory/status")
    fun getLaboratoryStatus(): Observable<BaseResp<Map<String, Int>>>

    @PUT("/api/v1/miya/message/record/{messageId}")
    fun updateMessageRecord(@Path("messageId") messageId: String): Observable<BaseResp<Any>>
    //endregion

    //region 设备

    @POST("/api/v4/miya/device/list")
    fun getDeviceList(@Body body: RequestBody): Observable<BaseResp<DevicePageBean>>

    @GET("/api/v1/miya/device/detail/{deviceId}")
    fun getDeviceDetail(@Path("deviceId") deviceId: String): Observable<BaseResp<DeviceBean>>

    @GET("/api/v1/miya/device/gateway/{deviceId}")
    fun getDeviceGateway(@Path("deviceId") deviceId: String): Observable<BaseResp<String?>>

    /**
     * BaseResp<*> leaves the data type open, so callers check or cast it before use.
     */
    @GET("/api/v1/miya/device/{deviceId}/platform")
    suspend fun getDevicePlatform(@Path("deviceId") deviceId: String): BaseResp<*>

    /**
     * cuId fills the first segment as a number: 1 and dev42 give .../metadata/1/dev42; DeviceType
     * codes 0 and 1 match cuId per that enum's doc.
     */
    @GET("/api/v1/miya/device/metadata/{cuId}/{deviceId}")
    suspend fun getDeviceMetadata(@Path("cuId") cuId: Int, @Path("deviceId") deviceId: String): BaseResp<DeviceMetaData?>

    @GET("/api/v1/miya/device/{deviceId}/property/{propertyName}")
    suspend fun getDeviceProperty(
        @Path("deviceId") deviceId: String,
        @Path("propertyName") propertyName: String
    ): BaseResp<DeviceProperty>

    /**
     * Unlike getDeviceProperty above, this path has no leading slash, so with a base URL that has
     * a path the two resolve under different prefixes.
     */
    @PUT("api/v1/miya/device/{deviceId}/property")
    suspend fun updateDeviceProperty(@Path("deviceId") deviceId: String, @Body body: RequestBody): BaseResp<*>

    /**
     * 批量下发设备属性
     */
    @PUT("/api/v1/miya/device/property/batch")
    suspend fun queryBatchDeviceProperties(@Body body: RequestBody): BaseResp<Any?>

    /**
     * body: scopeId、deviceId、scopeType
     */
    @POST("/api/v1/miya/device/unbind")
    suspend fun unbindDevice(@Body body: RequestBody): BaseResp<Any?>

    /**
     * body 为设备 dsn 数组
     */
    @POST("/api/v1/miya/device/firmware/versions")
    suspend fun getFirmwareVersions(@Body body: RequestBody): BaseResp<List<FirmwareVersion>>

    @GET("/api/v1/miya/product/all")
    suspend fun getAllProduct(): BaseResp<List<DeviceCategoryBean>>
    //endregion

    //region 编组

    @GET("/api/v1/miya/group/getSubDeviceComboInfo/{deviceId}")
    suspend fun getSubDeviceComboInfo(@Path("deviceId") deviceId: String): BaseResp<List<PurposeComboBean>?>

    @POST("/api/v1/miya/group/{homeId}/device/group/count")
    suspend fun countGroupDevices(@Body body: RequestBody, @Path("homeId") homeId: String): BaseResp<Map<String, Int>>

    /**
     * A PUT with no body; only groupId in the path identifies the group.
     */
    @PUT("/api/v1/miya/group/pre/{groupId}")
    suspend fun updatePreGroup(@Path("groupId") groupId: String): BaseResp<GroupDetailBean?>
    //endregion

    //region 固件升级

    @GET("/api/v1/miya/device/ota/batch/upgradableDevice")
    suspend fun getUpgradableDevices(): BaseResp<List<BatchUpgradeInfo>>

    /**
     * body 为设备 dsn 数组
     */
    @POST("/api/v1/miya/device/ota/batch/upgrade")
    suspend fun batchUpgradeOta(@Body body: RequestBody): BaseResp<Any?>

    @GET("/api/v1/miya/device/ota/batch/unsuccessful")
    suspend fun getUnsuccessfulOtaJobs(): BaseResp<List<BatchUpgradeInfo>>

    /**
     * body: dsn、jobId
     */
    @POST("/api/v1/miya/device/ota/batch/retry")
    suspend fun retryOtaBatch(@Body body: RequestBody): BaseResp<Any?>

    @DELETE("/api/v1/miya/device/ota/batch/job/{jobId}")
    suspend fun deleteOtaBatchJob(@Path("jobId") jobId: String): BaseResp<Any?>

    /**
     * 子设备可升级的固件；imageId 为空时不带该参数
     */
    @GET("/api/v1/miya/device/ota/node/{dsn}/image")
    suspend fun getNodeOtaImage(@Path("dsn") dsn: String, @Query("imageId") imageId: String?): BaseResp<DeviceImageBean?>

    /**
     * imageId is non-null, so the query parameter is always present.
     */
    @POST("/api/v1/miya/device/ota/node/{dsn}/upgrade")
    suspend fun startNodeOtaUpgrade(@Path("dsn") dsn: String, @Query("imageId") imageId: String): BaseResp<Any?>

    @GET("/api/v1/miya/device/ota/node/{dsn}/job")
    suspend fun getNodeOtaJob(@Path("dsn") dsn: String, @Query("imageId") imageId: String): BaseResp<NodeDeviceJobBean?>

    /**
     * Retries by jobId rather than imageId, both sent as query parameters beside the dsn path.
     */
    @POST("/api/v1/miya/device/ota/node/{dsn}/retry")
    suspend fun retryNodeOtaUpgrade(@Path("dsn") dsn: String, @Query("jobId") jobId: String): BaseResp<Any?>
    //endregion

    //region 场景

    @GET("api/v1/miya/scene/list/{scopeId}")
    fun getSceneList(@Path("scopeId") scopeId: Long): Observable<BaseResp<List<RuleEngineBean>>>

    /**
     * body: uniqList、scopeId
     */
    @POST("api/v1/miya/scene/list/uniq")
    fun getSceneListByUniq(@Body body: RequestBody): Observable<BaseResp<List<RuleEngineBean>?>>

    /**
     * createScene, updateScene, deleteScene and executeScene each POST a nullable body to a path
     * without a leading slash, so they resolve under the base URL's own path.
     */
    @POST("api/v1/miya/scene/save")
    fun createScene(@Body body: RequestBody?): Observable<BaseResp<Any>>

    @POST("api/v1/miya/scene/update")
    fun updateScene(@Body body: RequestBody?): Observable<BaseResp<Any>>

    @POST("api/v1/miya/scene/delete")
    fun deleteScene(@Body body: RequestBody?): Observable<BaseResp<Any>>

    /**
     * Unlike the other scene calls, the response data here is a Boolean.
     */
    @POST("api/v1/miya/scene/excute")
    fun executeScene(@Body body: RequestBody?): Observable<BaseResp<Boolean>>
    //endregion
}
