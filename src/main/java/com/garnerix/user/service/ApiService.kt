/*
 * Retrofit declarations for the user, home, room, device, version-check and laboratory endpoints,
 * turned into a working client by NetWork.createService. Every method returns an RxJava3
 * Observable of BaseResp wrapping the payload type, and the caller subscribes to it. Most bodies
 * are raw RequestBody values that the caller builds, for example JSON through toJsonRequestBody.
 * loginWithCode and requestSmsCaptcha take typed objects that the configured converter serializes.
 * Under Retrofit's URL rules, a path without a leading slash resolves against the base URL's path,
 * while a leading slash resolves against the host root.
 */
package com.garnerix.user.service

import com.garnerix.base.bean.DevicePageBean
import com.garnerix.base.bean.HomeBean
import com.garnerix.base.bean.HomeRoleBean
import com.garnerix.base.bean.HomeUserBean
import com.garnerix.base.bean.RoomBean
import com.garnerix.base.bean.UserInfo
import com.garnerix.base.bean.UserInfoBean
import com.garnerix.base.bean.VersionUpgradeBean
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.user.data.protocal.SendSmsCodeReq
import com.garnerix.user.data.protocal.loginReq
import io.reactivex.rxjava3.core.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {
    /**
     * Shares its path with getMyUserInfo; the HTTP verb alone decides between update and read.
     */
    @PUT("/api/v1/miya/user/my")
    fun updateMyUserInfo(@Body body: RequestBody): Observable<BaseResp<Any>>

    @PUT("/api/v1/miya/user/change/phone")
    fun changePhone(@Body body: RequestBody): Observable<BaseResp<Any>>

    @PUT("/api/v1/miya/user/pwd/update")
    fun updatePwd(@Body body: RequestBody): Observable<BaseResp<Any>>


    /**
     * Retrofit URL-encodes userPushId before putting it into the path, because the Path annotation
     * is not marked as encoded.
     */
    @DELETE("/api/v1/miya/userPushInfo/{userPushId}")
    fun deleteUserPushInfo(@Path("userPushId") userPushId: String): Observable<BaseResp<Any>>

    @PUT("/api/v1/miya/userPushInfo/save")
    fun saveUserPushInfo(@Body body: RequestBody): Observable<BaseResp<Any>>

    @GET("/api/v1/miya/user/my")
    fun getMyUserInfo(): Observable<BaseResp<UserInfoBean>>

    /**
     * A second password-change call: unlike updatePwd, it uses POST and returns a UserInfo
     * payload.
     */
    @POST("/api/v1/miya/user/updatepassword")
    fun updatePassword(@Body body: RequestBody): Observable<BaseResp<UserInfo>>

    @POST("/api/v1/miya/user/passwordlogin")
    fun loginByPassword(@Body body: RequestBody): Observable<BaseResp<UserInfo>>


    /**
     * Sends no body; the payload is a plain string.
     */
    @POST("/api/v1/miya/user/logout")
    fun logout(): Observable<BaseResp<String>>

    @POST("/api/v1/miya/user/verificationLogin")
    fun verificationLogin(@Body body: RequestBody): Observable<BaseResp<UserInfo>>

    @POST("/api/v1/miya/user/pwd/verify")
    fun verifyPassword(@Body body: RequestBody): Observable<BaseResp<Boolean>>

    /**
     * Takes a typed loginReq rather than a RequestBody, so the converter builds the JSON.
     */
    @POST("api/v1/miya/user/login")
    fun loginWithCode(@Body req: loginReq): Observable<BaseResp<UserInfo>>

    @GET("/api/v1/miya/user/captcha/send/{phone}")
    fun sendCaptchaSms(@Path("phone") phone: String): Observable<BaseResp<Any>>

    @POST("/api/v1/miya/user/register")
    fun register(@Body body: RequestBody): Observable<BaseResp<UserInfo>>

    /**
     * Both register checks return an Int payload, which callers interpret.
     */
    @POST("/api/v1/miya/user/register/user/verify")
    fun verifyRegisterUser(@Body body: RequestBody): Observable<BaseResp<Int>>

    @POST("/api/v1/miya/user/register/captcha/verify")
    fun verifyRegisterCaptcha(@Body body: RequestBody): Observable<BaseResp<Int>>


    /**
     * The three ints are added as query parameters, for example appId=1, platform=2,
     * versionCode=30 gives ?appId=1&platform=2&versionCode=30.
     */
    @GET("api/v1/construction/version")
    fun getVersionUpgrade(
        @Query("appId") appId: Int,
        @Query("platform") platform: Int,
        @Query("versionCode") versionCode: Int
    ): Observable<BaseResp<VersionUpgradeBean>>


    @POST("/api/v1/miya/feedback")
    fun submitFeedback(@Body body: RequestBody): Observable<BaseResp<Any>>


    /**
     * createHome, getHomes and updateHome share this path and differ only by verb.
     */
    @POST("/api/v1/miya/home")
    fun createHome(@Body body: RequestBody): Observable<BaseResp<Any>>

    @GET("/api/v1/miya/home")
    fun getHomes(): Observable<BaseResp<ArrayList<HomeBean>>>

    @DELETE("/api/v1/miya/home/{homeId}")
    fun deleteHome(@Path("homeId") homeId: String): Observable<BaseResp<Any>>

    @GET("/api/v1/miya/home/user/list/{homeId}")
    fun listHomeUsers(@Path("homeId") homeId: String): Observable<BaseResp<ArrayList<HomeUserBean>>>

    @GET("/api/v1/miya/home/role/list/{homeId}")
    fun listHomeRoles(@Path("homeId") homeId: String): Observable<BaseResp<ArrayList<HomeRoleBean>>>

    @PUT("/api/v1/miya/home")
    fun updateHome(@Body body: RequestBody): Observable<BaseResp<Any>>

    /**
     * Declares the same PUT as roomRename; the two differ only in the body the caller builds.
     */
    @PUT("/api/v1/miya/room/{roomId}")
    fun updateRoom(@Path("roomId") roomId: Long,@Body body: RequestBody): Observable<BaseResp<String>>

    /** The older rename screen (RoomRenameActivity) sends only the new roomName. */
    @PUT("/api/v1/miya/room/{roomId}")
    fun roomRename(@Path("roomId") roomId: Long, @Body body: RequestBody): Observable<BaseResp<String>>

    @POST("/api/v1/miya/room")
    fun createRoom(@Body body: RequestBody): Observable<BaseResp<String>>

    @GET("/api/v1/miya/room/initRoomList")
    fun getInitRoomList(): Observable<BaseResp<ArrayList<String>>>

    /**
     * Same path shape as updateRoom and deleteRoom, but it fills the segment with a homeId string
     * and uses GET.
     */
    @GET("/api/v1/miya/room/{homeId}")
    fun getExistRoom(@Path("homeId") homeId: String): Observable<BaseResp<ArrayList<RoomBean>>>

    /**
     * The only v4 endpoint here; the filter goes in the body and the result is one DevicePageBean
     * page.
     */
    @POST("/api/v4/miya/device/list")
    fun listDevices(@Body body: RequestBody): Observable<BaseResp<DevicePageBean>>

    @POST("api/v1/miya/user/captcha")
    fun requestSmsCaptcha(@Body req: SendSmsCodeReq): Observable<BaseResp<String>>

    @GET("/api/v1/miya/home/user/getUserByPhone/{phoneNumber}")
    fun getUserByPhone(@Path("phoneNumber") phoneNumber: String): Observable<BaseResp<HomeUserBean>>

    @POST("/api/v1/miya/home/user")
    fun addHomeUser(@Body body: RequestBody): Observable<BaseResp<Any>>

    /**
     * Uses HTTP with hasBody = true because Retrofit's DELETE annotation cannot carry a body.
     */
    @HTTP(method = "DELETE", path = "/api/v1/miya/home/user", hasBody = true)
    fun deleteHomeUser(@Body body: RequestBody): Observable<BaseResp<Any>>

    @PUT("/api/v1/miya/home/user")
    fun updateHomeUser(@Body body: RequestBody): Observable<BaseResp<Any>>
    /**
     * Takes a numeric roomId, the same type updateRoom uses.
     */
    @DELETE("/api/v1/miya/room/{roomId}")
    fun deleteRoom(@Path("roomId") roomId: Long): Observable<BaseResp<String>>

    @PUT("/api/v1/miya/user/transfer/home")
    fun transferHome(@Body body: RequestBody): Observable<BaseResp<Any>>

    /**
     * The status payload is a map from string keys to int values.
     */
    @GET("/api/v1/miya/laboratory/status")
    fun getLaboratoryStatus(): Observable<BaseResp<Map<String, Int>>>

    @POST("/api/v1/miya/laboratory/switch")
    fun switchLaboratory(@Body body: RequestBody): Observable<BaseResp<Any>>

}
