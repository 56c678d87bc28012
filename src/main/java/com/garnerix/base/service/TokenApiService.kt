package com.garnerix.base.service

import com.garnerix.base.bean.UserInfo
import com.garnerix.base.data.protocol.BaseResp
import io.reactivex.rxjava3.core.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * token 接口服务
 */
interface TokenApiService {
    /**
     * 刷新 Token
     */
    @POST("api/v2/sso/refresh")
    fun refreshToken(@Body bodyMap: RequestBody?): Observable<BaseResp<UserInfo>>
}
