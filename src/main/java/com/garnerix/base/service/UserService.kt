package com.garnerix.base.service

import com.garnerix.base.bean.UserInfo
import rx.Observable

/**
 * Account calls of the older user module (implemented by UserServiceImpl).
 */
interface UserService {
    fun SendSmsCode(mobile: String): Observable<Boolean>
    fun login(account: String, smsCode: String): Observable<UserInfo>
}
