/*
 * Builds the request bodies for the SMS code and login calls and passes them to a UserApi created
 * from RetrofitFactory. Both methods return the Observable unchanged, with no thread, error or
 * BaseResp handling applied here, so that is left to whoever subscribes.
 */
package com.garnerix.user.data.respository

import com.garnerix.base.bean.UserInfo
import com.garnerix.base.data.net.RetrofitFactory
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.user.data.api.UserApi
import com.garnerix.user.data.protocal.SendSmsCodeReq
import com.garnerix.user.data.protocal.loginReq
import javax.inject.Inject
import rx.Observable

class UserRepository @Inject constructor() {

    fun SendSmsCode(mobile: String): Observable<BaseResp<String>> {
        val req = SendSmsCodeReq(mobile)
        val retrofitFactory = RetrofitFactory.getInstance()
        // A new UserApi proxy is created on every call; none is kept between calls.
        return retrofitFactory.create(UserApi::class.java).sendSms(req)
    }

    fun login(mobile: String, smscode: String): Observable<BaseResp<UserInfo>> {
        val loginReq = loginReq(mobile, smscode)
        val retrofitFactory = RetrofitFactory.getInstance()
        return retrofitFactory.create(UserApi::class.java).login(loginReq)
    }

}
