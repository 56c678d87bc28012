/*
 * Declares the Retrofit endpoints used by the camera module, on two kinds of path. Routes under
 * /api/... wrap their data in BaseResp. Actions under /ddns/CGI!... take an x-Ayla-vcloud-key
 * header and reply in IPCResp or LinkInfoResp. Methods come in three call styles: Call, RxJava
 * Observable, and suspend functions returning Response, which is the shape
 * BaseHandleRequest.handRequest works with. Several routes are declared more than once with the
 * same path but a different style or result type, so the caller picks the variant by how it
 * consumes the reply.
 */
package com.garnerix.camera.net

import com.garnerix.base.bean.DeviceProperty
import com.garnerix.base.bean.HomeUserBean
import com.garnerix.base.bean.RoomBean
import com.garnerix.base.bean.SubNode
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.data.protocol.IPCResp
import com.garnerix.camera.bean.BindDeviceParam
import com.garnerix.camera.bean.BindDeviceResult
import com.garnerix.camera.bean.DeviceBindStatusBean
import com.garnerix.camera.bean.DeviceConfigInfo
import com.garnerix.camera.bean.DeviceInfo
import com.garnerix.camera.bean.IPCDetectionMsg
import com.garnerix.camera.bean.IPCMsg
import com.garnerix.camera.bean.MessageItem
import com.garnerix.camera.bean.PageItem
import com.garnerix.camera.bean.ShowTime
import com.garnerix.camera.bean.favorite.MetaData

import io.reactivex.rxjava3.core.Observable

import java.util.ArrayList

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ApiService {

    /**
     * The product id fills the {pid} segment, and the guide arrives as a list of DeviceConfigInfo
     * inside BaseResp.
     */
    @GET("/api/v1/miya/spark/devicetypes/{pid}/networkGuide")
    fun getProductNetworkGuide(@Path("pid") productId: String):
            Call<BaseResp<List<DeviceConfigInfo>>>

    /**
     * Same route as the Observable getDevice below. This suspend form returns the Response, so
     * both the HTTP status and the body code can be checked.
     */
    @GET("/api/v4/miya/device/{deviceId}")
    @Headers("Content-Type:application/json;charset=UTF-8")
    suspend fun getDeviceInfo(
        @Path("deviceId") deviceId: String
    ): Response<BaseResp<DeviceInfo>>

    /**
     * Shares its path with postAddDevice. This variant leaves the payload untyped as Any, while
     * postAddDevice reads it as Boolean.
     */
    @POST("/api/v1/miya/room/addRoomDevice")
    fun addDevicesForRoom(@Body requestBody: RequestBody): Call<BaseResp<Any>>

    @POST("/api/v1/miya/room/addRoomDevice")
    fun postAddDevice(@Body body: RequestBody): Observable<BaseResp<Boolean>>

    @GET
    @Streaming
    fun download(@Url url: String): Call<ResponseBody>

    @POST("/api/v1/miya/room")
    fun createRoom(@Body requestBody: RequestBody): Call<BaseResp<String>>

    /**
     * The dsn argument fills the {deviceId} segment, while cuId and the setup token go into the
     * query string.
     */
    @GET("/api/v1/miya/device/{deviceId}/connected")
    fun getConnectResult(
        @Path("deviceId") dsn: String,
        @Query("cuId") cuId: Int,
        @Query("setupToken") token: String
    ): Call<BaseResp<Boolean>>

    /**
     * Same PUT route as deviceRename, returned as an Observable of a Boolean payload instead of a
     * Call of Any.
     */
    @PUT("/api/v1/miya/device/{deviceID}/info")
    fun putDeviceInfo(@Path("deviceID") deviceId: String, @Body body: RequestBody): Observable<BaseResp<Boolean>>

    @PUT("/api/v1/miya/device/{deviceID}/info")
    fun deviceRename(@Path("deviceID") deviceId: String, @Body body: RequestBody): Call<BaseResp<Any>>

    /**
     * Observable form of the bind-status lookup. getDeviceBindStatus further down calls the same
     * route and returns a Call.
     */
    @GET("/api/v1/miya/device/getDeviceBindStatus/{deviceId}")
    fun getDeviceStatus(@Path("deviceId") deviceId: String): Observable<BaseResp<DeviceBindStatusBean>>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/api/v1/miya/spark/devicetypes/list")
    suspend fun devicesByPid(@Body body: RequestBody): Response<BaseResp<List<SubNode>>>

    /**
     * Unlike most routes here, this path has no leading slash, so Retrofit resolves it against the
     * base URL's path rather than the host root. getDevProperties below does the same.
     */
    @GET("api/v1/miya/device/{deviceId}/properties")
    fun getProperties(@Path("deviceId") deviceId: String): Observable<BaseResp<List<DeviceProperty>>>

    @GET("api/v1/miya/device/{deviceId}/properties")
    suspend fun getDevProperties(@Path("deviceId") deviceId: String): Response<BaseResp<List<DeviceProperty>>>

    @GET("/api/v4/miya/device/{deviceId}")
    @Headers("Content-Type:application/json;charset=UTF-8")
    fun getDevice(@Path("deviceId") deviceId: String): Observable<BaseResp<DeviceInfo>>

    /**
     * This is the only Call-style declaration of the sendMsgCall action, and its uid is non-null,
     * unlike the suspend variants.
     */
    @GET("/ddns/CGI!sendMsgCall.action")
    fun setIPCParam(@Header("x-Ayla-vcloud-key") key: String, @Query("uid") uid: String,
                    @Query("type") type: String, @Query("msg") msg: String): Call<IPCResp<String>>

    /**
     * The four suspend declarations of sendMsgCall differ only in how the reply is parsed. A null
     * uid makes Retrofit leave the uid query parameter out of the request.
     */
    @GET("/ddns/CGI!sendMsgCall.action")
    suspend fun setIpcParam(
        @Header("x-Ayla-vcloud-key") key: String,
        @Query("uid") uid: String?,
        @Query("type") type: String,
        @Query("msg") msg: String,
    ): Response<IPCResp<String>>

    /**
     * Returns the raw body rather than a Response, so a non-2xx status is thrown as an
     * HttpException by the suspend call instead of being returned.
     */
    @GET("/ddns/CGI!sendMsgCall.action")
    suspend fun getIpcParams(
        @Header("x-Ayla-vcloud-key") key: String,
        @Query("uid") uid: String?,
        @Query("type") type: String,
        @Query("msg") msg: String,
    ): ResponseBody

    @GET("/ddns/CGI!sendMsgCall.action")
    suspend fun getIpcParam(
        @Header("x-Ayla-vcloud-key") key: String,
        @Query("uid") uid: String?,
        @Query("type") type: String,
        @Query("msg") msg: String,
    ): Response<IPCResp<IPCMsg>>

    /**
     * Same action as getIpcParam, but the reply data is parsed as IPCDetectionMsg.
     */
    @GET("/ddns/CGI!sendMsgCall.action")
    suspend fun getMotionDetect(
        @Header("x-Ayla-vcloud-key") key: String,
        @Query("uid") uid: String?,
        @Query("type") type: String,
        @Query("msg") msg: String,
    ): Response<IPCResp<IPCDetectionMsg>>

    /**
     * The request body comes first and the applicationCode Int fills the path. Like devicesByPid,
     * the reply is a list of SubNode entries.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/api/v1/miya/spark/devicetypes/{applicationCode}/getByPidList")
    suspend fun getByPidList(@Body with: RequestBody, @Path("applicationCode") applicationCode: Int):
            Response<BaseResp<List<SubNode>>>

    /**
     * The reply is LinkInfoResp, not BaseResp, so this call cannot be passed through
     * BaseHandleRequest.handRequest.
     */
    @GET("/ddns/CGI!getLinkInfo.action")
    suspend fun getLinkInfo(
        @Header("x-Ayla-vcloud-key") key: String,
        @Query("uid") uid: String?
    ): Response<LinkInfoResp>

    /**
     * The body is a BindDeviceParam object rather than a prebuilt RequestBody, so the Retrofit
     * converter serializes it.
     */
    @POST("/api/v1/miya/device/bind")
    fun bindDevice(@Body bindDeviceParam: BindDeviceParam): Call<BaseResp<BindDeviceResult>>

    /**
     * Both dsn and code are path segments. verifyDsnCode below is the Observable form of the same
     * route.
     */
    @GET("/api/v1/miya/ipc/{dsn}/{code}")
    fun verifyDSNCode(@Path("dsn") dsn: String, @Path("code") code: String): Call<BaseResp<Boolean>>

    @GET("/api/v1/miya/ipc/{dsn}/{code}")
    fun verifyDsnCode(@Path("dsn") dsn: String, @Path("code") code: String): Observable<BaseResp<Boolean>>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/api/v1/miya/ipc/getMessageCount")
    suspend fun getMessageCount(@Body body: RequestBody): Response<BaseResp<List<ShowTime>>>

    /**
     * Same condition/page route as getRecordPage. This is the Observable form for RxJava callers.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/api/v2/miya/ipc/condition/page")
    fun getAlarmPage(@Body pageParam: RequestBody): Observable<BaseResp<PageItem>>

    @GET("/api/v1/miya/ipc/{messageId}")
    @Headers("Content-Type:application/json;charset=UTF-8")
    suspend fun messageDetail(
        @Path("messageId") messageId: String
    ): Response<BaseResp<MessageItem>>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/api/v2/miya/ipc/condition/page")
    suspend fun getRecordPage(@Body pageParam: RequestBody): Response<BaseResp<PageItem>>

    /**
     * Cancelling and adding favorites are separate PUT routes with the same shape. Each takes a
     * prebuilt JSON body and answers with a Boolean.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @PUT("/api/v2/miya/message/record/favoritesMessage/cancel/batch")
    suspend fun batchCancelFavoritesMessage(@Body body: RequestBody): Response<BaseResp<Boolean>>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @PUT("/api/v2/miya/message/record/favoritesMessage/batch")
    suspend fun batchFavoritesMessage(@Body body: RequestBody): Response<BaseResp<Boolean>>

    //删除消息收藏夹
    @Headers("Content-Type:application/json;charset=UTF-8")
    @HTTP(method = "DELETE", path = "/api/v2/miya/message/record/deleteFavoritesMessage", hasBody = true)
    suspend fun deleteFavoritesMessage(@Body body: RequestBody): Response<BaseResp<Boolean>>

    //删除消息
    @Headers("Content-Type:application/json;charset=UTF-8")
    @HTTP(method = "DELETE", path = "/api/v2/miya/message/record/deleteMessage", hasBody = true)
    suspend fun deleteMessage(@Body body: RequestBody): Response<BaseResp<Boolean>>

    //获取家庭中的成员列表
    @GET("/api/v1/miya/home/user/list/{homeId}")
    fun getHomeMembers(@Path("homeId") homeId: String): Observable<BaseResp<ArrayList<HomeUserBean>>>

    /**
     * Suspend form of getHomeMembers above, calling the same member-list route.
     */
    @GET("/api/v1/miya/home/user/list/{homeId}")
    suspend fun getHomeMemberList(@Path("homeId") homeId: String): Response<BaseResp<ArrayList<HomeUserBean>>>

    /**
     * The phone number is placed in the path, so Retrofit URL-encodes it as a path segment.
     */
    @GET("/api/v1/miya/home/user/getUserByPhone/{phoneNumber}")
    suspend fun getMemberInfo(@Path("phoneNumber") phoneNumber: String): Response<BaseResp<HomeUserBean>>

    @GET("/api/v1/miya/room/{homeId}")
    fun getExistRoom(@Path("homeId") homeId: String): Call<BaseResp<ArrayList<RoomBean>>>

    //判断设备是否被绑定
    @GET("/api/v1/miya/device/getDeviceBindStatus/{deviceId}")
    fun getDeviceBindStatus(@Path("deviceId") dsn: String): Call<BaseResp<DeviceBindStatusBean>>

    /**
     * Overloads the suspend getDeviceInfo by parameter list. This one calls the /ddns
     * getDeviceInfo action with the vcloud key and answers with LinkInfoResp rather than BaseResp.
     */
    @GET("/ddns/CGI!getDeviceInfo.action")
    suspend fun getDeviceInfo(
        @Header("x-Ayla-vcloud-key") key: String,
        @Query("uid") uid: String?
    ): Response<LinkInfoResp>

    /**
     * 保存或更新设备属性值
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @PUT("/api/v1/miya/device/metadata/batch")
    fun saveOrUpdateDeviceMetadataBatch(@Body body: RequestBody):
            Observable<BaseResp<Boolean>>


    @GET("/api/v1/miya/device/metadata/{cuId}/{deviceId}")
    suspend fun getDeviceAllMeta(
        @Path("cuId") cuId: Int?,
        @Path("deviceId") deviceId: String?
    ): Response<BaseResp<MetaData>>


    @FormUrlEncoded
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/api/v2/miya/message/record/list")
    suspend fun messageList(@FieldMap mapParam: Map<String, String>): Response<BaseResp<String>>

    /**
     * Returns the body itself, typed String?, so there is no Response wrapper to inspect, and a
     * non-2xx status is thrown as an HttpException.
     */
    @GET("/api/v1/miya/message/record/page")
    @Headers("Content-Type:application/json;charset=UTF-8")
    suspend fun messagePage(@Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): String?

    @Headers("Content-Type:application/json;charset=UTF-8")
    @PUT("/api/v2/miya/message/record/read/home")
    suspend fun readAllMessage(@Body body: RequestBody): Response<BaseResp<Boolean>>

    /**
     * Marks a single message read by its id alone; the PUT carries no body.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @PUT("/api/v2/miya/message/record/{messageId}")
    suspend fun readMessage(
        @Path("messageId") messageId: String
    ): Response<BaseResp<Boolean>>

    @Headers("Content-Type:application/json;charset=UTF-8")
    @PUT("/api/v2/miya/message/record/batch")
    suspend fun readBatchMessage(@Body body: RequestBody): Response<BaseResp<Boolean>>

    @DELETE("/api/v1/miya/device/deviceMetadata/batch/{cuId}/{deviceId}")
    suspend fun deleteDeviceMetadataBatch(
        @Path("cuId") cuId: Int?,
        @Path("deviceId") deviceId: String?,
        @Query("keys") key: String
    ): Response<BaseResp<Boolean>>
}
