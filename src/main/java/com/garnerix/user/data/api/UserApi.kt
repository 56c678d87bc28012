/*
 * Retrofit service for the user module: sendSms posts a SendSmsCodeReq to the captcha endpoint and
 * login posts a loginReq, each returning an RxJava Observable of the BaseResp envelope.
 */
package com.garnerix.user.data.api

import com.garnerix.base.bean.UserInfo
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.user.data.protocal.SendSmsCodeReq
import com.garnerix.user.data.protocal.loginReq
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface UserApi {

    @POST("api/v1/miya/user/captcha")
    fun sendSms(@Body smsCodeReq: SendSmsCodeReq): Observable<BaseResp<String>>

    @POST("api/v1/miya/user/login")
    fun login(@Body smsCodeReq: loginReq): Observable<BaseResp<UserInfo>>

}
