/*
 * Builds one Retrofit client on OkHttp and hands out a shared CommonApiService proxy through many
 * alias accessors. Each request first passes CommonHeaderInterceptor, which adds auth, home and
 * client headers from AppData. It then passes ReLoginInterceptor, which reads the whole reply body
 * and checks its JSON code. Depending on the code, it either refreshes the token and retries, or
 * clears the stored login and opens the login page. The token refresh goes through the same api
 * and client, so it passes both interceptors too. baseUrl has to be set before the instance is
 * first touched, because it is read only when the Retrofit is built.
 */
package com.garnerix.base.data.net

import android.content.Intent
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.garnerix.base.common.AppData
import com.garnerix.base.data.api.CommonApiService
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.ext.touch

import com.blankj.utilcode.util.AppUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

//网络请求工具类
class NetWork private constructor() {
    companion object {
        //双重校验的单例实例holder
        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NetWork() }

        //非私有化，提供手动构建使用的实例
        val instance: NetWork by instanceHolder
        /**
         * Both JvmName aliases give Java callers the same shared instance under different method
         * names.
         */
        @JvmName("instanceOf") fun getInstance() = instance
        @JvmName("instanceCall") fun instance() = instance

        /** 服务端地址，测试时可改为本地的替身服务 */
        @JvmStatic var baseUrl: String = System.getProperty("garnerix.baseUrl") ?: "https://api.example/"

        /**
         * Reading this builds the singleton if it does not exist yet, which fixes baseUrl at that
         * moment.
         */
        val retrofit: Retrofit get() = instance.retrofit
        @JvmName("retrofitOf") fun getRetrofit() = retrofit

        //提供api接口实例
        val api by lazy {
            // The proxy is created once, on first use, and every alias below returns this same
            // object.
            instance.createService(CommonApiService::class.java)
        }
        val commonApi get() = api
        val commonApiService get() = api
        fun commonApiService() = api
        val apiService get() = api
        fun apiService() = api
        @JvmName("apiServiceOf") fun getApiService() = api
        fun getService() = api

        //缓存versionName
        private val appVersionNameHolder = lazy { AppUtils.getAppVersionName() }
    }

    /**
     * baseUrl is read here only once, so changing NetWork.baseUrl after the instance exists has no
     * effect on requests.
     */
    val retrofit: Retrofit = Retrofit.Builder().apply {
        //base url
        baseUrl(baseUrl)
        //添加gson解析
        addConverterFactory(GsonConverterFactory.create(Gson()))
        //添加rxjava
        addCallAdapterFactory(RxJava3CallAdapterFactory.create())

        //创建 OKHttpClient
        client(OkHttpClient.Builder().apply {
            //添加请求头
            addInterceptor(CommonHeaderInterceptor)
            // As a network interceptor it runs after both application interceptors, so it sees the
            // headers that CommonHeaderInterceptor added.
            addNetworkInterceptor(HttpLoggingInterceptor2(HttpLoggingInterceptor2.Builder().apply { enabled = true }, null))
            //登录信息过期重新登录刷新拦截器
            addInterceptor(ReLoginInterceptor)
            connectTimeout(15, TimeUnit.SECONDS)
            writeTimeout(15, TimeUnit.SECONDS)
            readTimeout(15, TimeUnit.SECONDS)
            // Keeps up to 32 idle connections and drops each one after 5 idle minutes.
            connectionPool(ConnectionPool(32, 5, TimeUnit.MINUTES))
        }.build())
    }.build()

    /**
     * Each call asks Retrofit for a new proxy; only api caches one.
     */
    fun <T> createService(serviceClass: Class<T>): T {
        return retrofit.create(serviceClass)
    }

    fun <T> create(serviceClass: Class<T>): T = createService(serviceClass)

    /**
     * 统一添加请求头
     */
    private object CommonHeaderInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // Values are read on every request, so a token or home change applies to the next
            // call, and addHeader appends rather than replaces.
            val newRequest = chain.request().newBuilder()
                .addHeader("Content_Type", "application/json")
                .addHeader("charset", "UTF-8")
                .addHeader("loginSource", "5")
                //验证token
                .addHeader("Authorization", AppData.spUtils.getString("token"))
                //验证homeId是否
                .addHeader("homeId", AppData.currentHomeId)
                // 客户端平台
                .addHeader("clientPlatform", "android")
                // 客户端版本
                .addHeader("clientVersion",appVersionNameHolder.value)
                .build()
            return chain.proceed(newRequest)
        }
    }

    /**
     * 处理登录过期重新登录
     */
    private object ReLoginInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            // The request is sent first; everything below inspects the reply.
            val response = chain.proceed(request)
            val responseBody = response.body
            val mediaType = responseBody?.contentType()
            // string() consumes the body, so every return path below rebuilds the response from
            // this saved text and mediaType.
            val string = response.body?.string() ?: ""
            // Only 2xx replies are parsed. A body that is not a JSON object throws, the exception
            // goes to touch, and the reply is returned with its saved body.
            if (response.isSuccessful) {
                try {
                    val errcode = JSONObject(
                        string
                    ).optInt("code")
                    // These two codes go to refreshTokenAndRetry; any other code goes to
                    // handleLoginError, which acts only on the codes in its own list.
                    if (errcode == 121002 || errcode == 122001) {
                        //登录过期或refreshToken过期要重新登录刷新
                        return refreshTokenAndRetry(
                            request,
                            errcode,
                            chain,
                            response,
                            mediaType,
                            string
                        )
                    }
                    handleLoginError(errcode)
                } catch (e: Exception) {
                    touch(e)
                }
            }
            return response.newBuilder()
                .body(string.toResponseBody(mediaType))
                .build()
        }

        /**
         * 处理登录错误
         */
        fun handleLoginError(errcode: Int) {
            when (errcode) {
                // For these codes it clears both tokens and the home selection, then opens
                // /user/login as a new task on a cleared stack.
                401, 121002, 121003, 121004, 122002, 122003 -> {
                    //清除token,refreshToken
                    AppData.spUtils.run {
                        put("token", "", false)
                        put("refresh_token", "", false)
                    }
                    //清除当前家庭信息
                    AppData.spUtils.put("home_id", "", false)
                    AppData.fallbackHomeId = ""
                    //跳转Login页面
                    ARouter.getInstance().build("/user/login")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation()
                }
            }
        }

        /**
         * 重新请求
         * 过期后重新登录获取新token携带请求头重新请求
         */
        @Synchronized
        private fun refreshTokenAndRetry(
            request: Request,
            errcode: Int,
            chain: Interceptor.Chain,
            response: Response,
            mediaType: MediaType?,
            string: String
        ): Response {
            //获取请求携带的token
            val requestAccessToken = request.headers["Authorization"]
            // This is compared with the token the failing request carried, to detect a refresh
            // that another call has already done.
            val accessToken = AppData.spUtils.getString("token")

            //获取本地保存的token，已更新时无需刷新
            var refreshNewToken = true
            accessToken?.run {
                // Example: the request carried token A and storage now holds B, so B was saved
                // after this request left and is reused without refreshing.
                if (!isNullOrEmpty() && requestAccessToken != accessToken) refreshNewToken =
                    false
            }
            // Retries with the stored token for either code; code 121002 is retried only by this
            // path.
            if (!refreshNewToken) {
                //携带本地新token重新请求
                return chain.proceed(
                    request.newBuilder().header("Authorization", accessToken).build()
                )
            }
            //刷新token过期不需要刷新token重试，不需要刷新token重试
            return if (refreshNewToken && errcode != 121002//不是重新登录
            ) {
                // Only code 122001 with an unchanged token gets here, and if no refresh token is
                // stored the login is dropped at once.
                val refreshToken = AppData.spUtils.getString("refresh_token")
                if (!TextUtils.isEmpty(refreshToken)) {
                    val jsonObject = JsonObject()
                    jsonObject.addProperty("refreshToken", refreshToken)
                    val body = jsonObject.toString().toJsonRequestBody()
                    // Runs synchronously on the interceptor's thread, and @Synchronized makes
                    // expirations that happen at the same time wait here, so the ones that come
                    // later find the new stored token and take the early retry.
                    val refreshCall = api.refreshToken(body)
                    val refreshedResponse = refreshCall.execute()
                    // Gives [accessToken, refreshToken] when the reply succeeds and has data,
                    // otherwise an empty array.
                    val accessTokens: Array<String> = when (refreshedResponse.isSuccessful) {
                        true -> {
                            //取出新的token和refreshToken
                            val data = refreshedResponse.body()?.data
                            data?.run {
                                //token信息
                                val newAccessToken = data.authToken
                                //refreshToken
                                val newRefreshToken = data.refreshToken
                                arrayOf(newAccessToken, newRefreshToken)
                            } ?: arrayOf()
                        }
                        else -> {
                            // The HTTP code is dropped, so a failed refresh is handled like a
                            // reply with no data.
                            refreshedResponse.code().run {
                                arrayOf<String>()
                            }
                        }
                    }
                    // Both new tokens are saved before the retry so that later requests and
                    // waiting threads pick them up.
                    if (accessTokens.isNotEmpty()) {
                        //本地缓存
                        AppData.spUtils.put("token", accessTokens[0], true)
                        AppData.spUtils.put("refresh_token", accessTokens[1], true)

                        //刷新token
                        val newRequest =
                            request.newBuilder().header("Authorization", accessTokens[0])
                                .build()
                        // chain.proceed goes on only to the interceptors further down the chain,
                        // so this retried reply is not checked for expiry codes again.
                        chain.proceed(newRequest)
                    } else {
                        //登录信息过期重新登录
                        handleLoginError(errcode)
                        // Returns the original reply with its saved body, because the first body
                        // was consumed.
                        val result =
                            response.newBuilder().body(string.toResponseBody(mediaType))
                                .build()
                        result
                    }
                } else {
                    //登录信息过期重新登录
                    handleLoginError(errcode)
                    response.newBuilder()
                        .body(string.toResponseBody(mediaType))
                        .build()
                }
            } else {
                //登录信息过期重新登录
                handleLoginError(errcode)
                // Also reached for code 121002 when the stored token has not changed.
                response.newBuilder().body(string.toResponseBody(mediaType))
                    .build()
            }
        }
    }
}
