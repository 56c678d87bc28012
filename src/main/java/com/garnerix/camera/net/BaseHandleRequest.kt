/*
 * Runs the call on Dispatchers.IO and folds the outcome into a ResultData that holds either the
 * data or an AylaError. Success needs three checks in order: a 2xx HTTP status, a non-null body,
 * and a body code equal to successCode.
 */
package com.garnerix.camera.net

import com.garnerix.base.data.protocol.BaseResp
import com.blankj.utilcode.util.NetworkUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Response

/**
 * Turns a blocking Retrofit call into ResultData. Codes: -1 when NetworkUtils.isConnected() is false, -2
 * when the call throws, otherwise the body code or HTTP status.
 */
object BaseHandleRequest {

    private const val successCode = 0

    suspend fun <T : Any> handRequest(request: () -> Response<BaseResp<T>>):
            ResultData<T> {
        if (!NetworkUtils.isConnected()) {
            return ResultData(false, null, AylaError(-1, "网络不可用"))
        }
        // The block yields either a Response or an AylaError, so its type is Any, and the checks
        // below tell the two apart.
        val response = withContext(Dispatchers.IO) {
            try {
                request.invoke()
            } catch (e: Exception) {
                AylaError(-2, e.message)
            }
        }
        if (response is AylaError) {
            return ResultData(false, null, response)
        }
        response as Response<BaseResp<T>>
        if (response.isSuccessful) {
            val data = response.body()
            // For example, a 200 reply whose body code is 5 fails with AylaError(5, msg), and a
            // missing body gives AylaError(null, null).
            if (data == null || data.code != successCode) {
                return ResultData(false, null, AylaError(data?.code, data?.msg))
            }
            return ResultData(true, data.data, null)
        } else {
            return ResultData(false, null, AylaError(response.code(), response.message()))
        }
    }
}
