/*
 * Wraps a camera cloud's HTTP endpoints as suspend functions that build a request body, switch to
 * Dispatchers.IO, call an ApiService proxy and unpack the reply. Two Retrofit backends are used:
 * api() goes through the shared NetWork.retrofit instance, while get() uses the client and
 * Retrofit instance built here, whose base URL comes from a system property. Every call through
 * get() first derives a signed authorization string from the service key, uid and the current time
 * in seconds. Most replies pass through dataConvert or the IPC converters, but a few methods
 * return the raw ResponseBody or Retrofit Response for the caller to inspect. Apart from the
 * client and Retrofit instance held by the object, the functions keep no state, so they need no
 * particular call order.
 */
package com.garnerix.camera.net

import com.aliyun.iot.aep.sdk.framework.log.HttpLoggingInterceptor
import com.garnerix.base.bean.DeviceProperty
import com.garnerix.base.bean.HomeUserBean
import com.garnerix.base.bean.SubNode
import com.garnerix.base.data.net.NetWork
import com.garnerix.camera.bean.DeviceInfo
import com.garnerix.camera.bean.IPCDetectionMsg
import com.garnerix.camera.bean.IPCMsg
import com.garnerix.camera.bean.MessageItem
import com.garnerix.camera.bean.PageItem
import com.garnerix.camera.bean.ShowTime
import com.garnerix.camera.bean.favorite.MetaData
import com.blankj.utilcode.util.EncryptUtils
import com.google.gson.Gson
import com.google.gson.JsonObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit

object Http {

    /**
     * Route prefixes. Because they are const vals, they are compile-time constants and can be used
     * as annotation arguments. The two ipc routes differ only in API version, v1 versus v2.
     */
    const val ipcRoute = "/api/v1/miya/ipc"
    const val ipcMsgRoute = "/api/v2/miya/ipc"
    const val route = "/api/v2/miya/message/record"
    /**
     * Logging is set to Level.BODY, but the logger lambda discards every line it receives.
     */
    private val loggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor {
        // 日志消息不输出
    }.setLevel(HttpLoggingInterceptor.Level.BODY)
    private val interceptor = Interceptor {
        val original = it.request()
        val requestBuilder = original.newBuilder()
            .addHeader("x-api-version", "BuildConfig.APP_VERSION").addHeader("x-access-token", "token")
        val request = requestBuilder.build()
        it.proceed(request)
    }
    /**
     * Only the get() service uses this client. Each signed camera call gets 15-second connect,
     * read and write timeouts. The pool keeps up to 32 idle connections for 5 minutes, so repeated
     * calls can reuse sockets.
     */
    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .addInterceptor(loggingInterceptor)
        .connectionPool(ConnectionPool(32, 5L, TimeUnit.MINUTES))
        .build()

    /**
     * The base URL is read from the garnerix.cameraCloud system property once, when the object
     * initializes, with a fallback default; changing the property later does not affect this
     * instance. Gson decodes response bodies, and the RxJava3 adapter allows Rx return types in
     * ApiService.
     */
    private val apiService = Retrofit.Builder()
        .baseUrl(System.getProperty("garnerix.cameraCloud", "https://cloud.example"))
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(Gson()))
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()

    /**
     * Creates a new ApiService proxy over NetWork.retrofit on every call instead of caching one.
     * The account, home, device and message functions below use it.
     */
    internal fun api(): ApiService {
        return NetWork.retrofit.create(ApiService::class.java)
    }

    /**
     * Works like api() but over this object's own Retrofit instance. Only the signed camera
     * functions use it.
     */
    internal fun get(): ApiService {
        return apiService.create(ApiService::class.java)
    }

    /**
     * 批量取消收藏消息
     */
    suspend fun batchCancelFavoritesMessage(messageIdList: JSONArray): Boolean {
        // The id array is wrapped under a messageIdList key, so ["a","b"] is sent as
        // {"messageIdList":["a","b"]}.
        val parm = JSONObject().put("messageIdList", messageIdList)
        // The body is serialized on the caller's dispatcher; only the network call below runs on
        // IO.
        val requestBody = parm.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        return withContext(Dispatchers.IO) {
            api().batchCancelFavoritesMessage(requestBody).dataConvert()
        }
    }

    /**
     * 批量收藏消息
     */
    suspend fun batchFavoritesMessage(messageIdList: JSONArray): Boolean {
        val parm = JSONObject().put("messageIdList", messageIdList)
        val requestBody = parm.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        return withContext(Dispatchers.IO) {
            api().batchFavoritesMessage(requestBody).dataConvert()
        }
    }

    /**
     * 批量删除设备属性
     */
    suspend fun deleteDeviceMetadata(cuId: Int?, deviceId: String?, keys: String): Boolean = withContext(Dispatchers.IO) {
        // keys is forwarded as one string. cuId and deviceId may be null and are passed through as
        // they are.
        api().deleteDeviceMetadataBatch(cuId, deviceId, keys).dataConvert()
    }

    /**
     * 删除收藏消息
     */
    suspend fun deleteFavoritesMessage(messageIdList: JSONArray): Boolean {
        val parm = JSONObject().put("messageIdList", messageIdList)
        val requestBody = parm.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        return withContext(Dispatchers.IO) {
            api().deleteFavoritesMessage(requestBody).dataConvert()
        }
    }

    /**
     * 删除消息
     */
    suspend fun deleteMessage(messageIdList: JSONArray): Boolean {
        val parm = JSONObject().put("messageIdList", messageIdList)
        val requestBody = parm.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        return withContext(Dispatchers.IO) {
            api().deleteMessage(requestBody).dataConvert()
        }
    }

    /**
     * 返回设备列表
     */
    suspend fun devicesByPid(pids: JSONArray): List<SubNode> {
        // Unlike the message calls, the pid array is sent bare as the whole JSON body.
        val requestBody = pids.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        return withContext(Dispatchers.IO) {
            api().devicesByPid(requestBody).dataConvert()
        }
    }

    /**
     * 根据产品列表获取设备
     */
    suspend fun getByPidList(pids: JSONArray, applicationCode: Int): List<SubNode> {
        val requestBody = pids.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        return withContext(Dispatchers.IO) {
            // applicationCode goes as its own argument, separate from the bare pid array in the
            // body.
            api().getByPidList(requestBody, applicationCode).dataConvert()
        }
    }

    /**
     * 返回单个设备的详细数据点信息
     */
    suspend fun getDevProperties(deviceId: String): List<DeviceProperty> = withContext(Dispatchers.IO) {
        api().getDevProperties(deviceId).dataConvert()
    }

    /**
     * 获取设备的所有属性
     */
    suspend fun getDeviceAllMeta(cuId: Int?, deviceId: String?): MetaData = withContext(Dispatchers.IO) {
        api().getDeviceAllMeta(cuId, deviceId).dataConvert()
    }

    /**
     * 获取设备信息
     */
    suspend fun getDeviceInfo(deviceId: String): DeviceInfo = withContext(Dispatchers.IO) {
        api().getDeviceInfo(deviceId).dataConvert()
    }

    /**
     * 获取家庭成员列表
     */
    suspend fun getHomeMemberList(homeId: String): ArrayList<HomeUserBean> = withContext(Dispatchers.IO) {
        api().getHomeMemberList(homeId).dataConvert()
    }

    /**
     * 获取设备参数
     */
    suspend fun getIPCParam(serviceKey: String?, uid: String?, msg: String): ResponseBody {
        // The timestamp is in whole seconds. The same value is used in both the signature and the
        // header.
        val mTimeSeconds = System.currentTimeMillis() / 1000
        // The signature is the lowercased MD5 hex of "AVC" + uid + seconds + serviceKey. For uid
        // "u1", time 1000 and key "k", the input is "AVCu11000k". A null uid or serviceKey is
        // interpolated as the text null.
        val secretKey = EncryptUtils.encryptMD5ToString("AVC$uid$mTimeSeconds$serviceKey").lowercase(Locale.getDefault())
        // 鉴权头: v1,uid,时间戳,签名
        val authInfo = "v1," + uid + "," + mTimeSeconds + "," + secretKey
        // The raw ResponseBody is returned without conversion, so the caller must read and close
        // it.
        return withContext(Dispatchers.IO) {
            get().getIpcParams(authInfo, uid, "sdkdata", msg)
        }
    }

    /**
     * 获取设备参数
     */
    suspend fun getIPCParams(serviceKey: String?, uid: String?, msg: String): IPCMsg {
        // Signed the same way as getIPCParam, but the reply is converted to an IPCMsg by
        // dataIpcConvert.
        val mTimeSeconds = System.currentTimeMillis() / 1000
        val secretKey = EncryptUtils.encryptMD5ToString("AVC$uid$mTimeSeconds$serviceKey").lowercase(Locale.getDefault())
        val authInfo = "v1," + uid + "," + mTimeSeconds + "," + secretKey
        return withContext(Dispatchers.IO) {
            get().getIpcParam(authInfo, uid, "sdkdata", msg).dataIpcConvert()
        }
    }

    /**
     * 查询设备是在绑定状态
     */
    suspend fun getLinkInfo(serviceKey: String?, uid: String?): Int {
        // Signed like the other camera calls, with no sdkdata argument. The reply is turned into
        // an Int by ipcDataConvert, a different converter from dataIpcConvert.
        val mTimeSeconds = System.currentTimeMillis() / 1000
        val secretKey = EncryptUtils.encryptMD5ToString("AVC$uid$mTimeSeconds$serviceKey").lowercase(Locale.getDefault())
        val authInfo = "v1," + uid + "," + mTimeSeconds + "," + secretKey
        return withContext(Dispatchers.IO) {
            get().getLinkInfo(authInfo, uid).ipcDataConvert()
        }
    }

    /**
     * 获取成员信息
     */
    suspend fun getMemberInfo(phoneNumber: String): HomeUserBean = withContext(Dispatchers.IO) {
        api().getMemberInfo(phoneNumber).dataConvert()
    }

    /**
     * 获取消息数量
     */
    suspend fun getMessageCount(json: JsonObject): List<ShowTime> {
        // The Gson JsonObject is serialized as it is, so the caller supplies the complete request
        // body.
        val requestBody = json.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        return withContext(Dispatchers.IO) {
            api().getMessageCount(requestBody).dataConvert()
        }
    }

    /**
     * 查询相同设备下的消息列表
     */
    suspend fun getRecordPage(json: JsonObject): PageItem {
        // Paging fields come only from the caller's JsonObject; nothing is added here.
        val requestBody = json.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        return withContext(Dispatchers.IO) {
            api().getRecordPage(requestBody).dataConvert()
        }
    }

    /**
     * 消息详情
     */
    suspend fun messageDetail(messageId: String): MessageItem = withContext(Dispatchers.IO) {
        api().messageDetail(messageId).dataConvert()
    }

    /**
     * 批量已读消息
     */
    suspend fun readBatchMessage(messageIdList: JSONArray): Boolean {
        // The list is wrapped under messageIdList, the same as in the favorite and delete calls.
        val parm = JSONObject().put("messageIdList", messageIdList)
        val requestBody = parm.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        return withContext(Dispatchers.IO) {
            api().readBatchMessage(requestBody).dataConvert()
        }
    }

    /**
     * 消息已读
     */
    suspend fun readMessage(messageId: String): Boolean = withContext(Dispatchers.IO) {
        api().readMessage(messageId).dataConvert()
    }

    /**
     * 设置设备参数
     */
    suspend fun setIpcParam(serviceKey: String?, uid: String?, msg: String): String {
        // Uses the same signature and sdkdata argument as the read calls, with dataIpcConvert
        // producing a String here.
        val mTimeSeconds = System.currentTimeMillis() / 1000
        val secretKey = EncryptUtils.encryptMD5ToString("AVC$uid$mTimeSeconds$serviceKey").lowercase(Locale.getDefault())
        val authInfo = "v1," + uid + "," + mTimeSeconds + "," + secretKey
        return withContext(Dispatchers.IO) {
            get().setIpcParam(authInfo, uid, "sdkdata", msg).dataIpcConvert()
        }
    }

    /**
     * 获取移动侦测设置
     */
    suspend fun syncGetMotionDetect(serviceKey: String?, uid: String?, msg: String): IPCDetectionMsg {
        // The signature is recomputed per call, so a retry after the clock ticks sends a different
        // header.
        val mTimeSeconds = System.currentTimeMillis() / 1000
        val secretKey = EncryptUtils.encryptMD5ToString("AVC$uid$mTimeSeconds$serviceKey").lowercase(Locale.getDefault())
        val authInfo = "v1," + uid + "," + mTimeSeconds + "," + secretKey
        return withContext(Dispatchers.IO) {
            get().getMotionDetect(authInfo, uid, "sdkdata", msg).dataIpcConvert()
        }
    }

    /**
     * 绑定设备查询
     */
    suspend fun getDeviceInfo(serviceKey: String?, uid: String?): Response<LinkInfoResp> {
        // Overloads getDeviceInfo(deviceId). This signed variant returns the unconverted Retrofit
        // Response, so the caller checks isSuccessful and body() itself.
        val mTimeSeconds = System.currentTimeMillis() / 1000
        val secretKey = EncryptUtils.encryptMD5ToString("AVC$uid$mTimeSeconds$serviceKey").lowercase(Locale.getDefault())
        val authInfo = "v1," + uid + "," + mTimeSeconds + "," + secretKey
        return withContext(Dispatchers.IO) {
            get().getDeviceInfo(authInfo, uid)
        }
    }

}
