/*
 * Declares coroutine Retrofit endpoints for device candidates and property updates. Each call
 * returns BaseResp directly and throws on transport or non-2xx errors.
 */
package com.garnerix.aylahome.api

import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.data.protocol.BaseResp
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 *@function:总接口api service协程
 */
interface CoroutineApiService {
    @GET("api/v1/miya/device/{deviceId}/candidates/{deviceCategory}")
    suspend fun getDeviceCandidates(
        @Path("deviceId") deviceId: String,
        @Path("deviceCategory") deviceCategory: String
    ): BaseResp<List<DeviceBean>>

    /**
     * The star-projected data leaves callers to cast it themselves.
     */
    @PUT("api/v1/miya/device/{deviceId}/property")
    suspend fun updateDeviceProperty(
        @Path("deviceId") deviceId: String,
        @Body body: RequestBody
    ): BaseResp<*>
}
