/*
 * Implements UserService by forwarding each call to an injected UserRepository and adapting the
 * repository's Observable through the base convert extensions.
 */
package com.garnerix.user.service.impl

import com.garnerix.base.bean.UserInfo
import com.garnerix.base.ext.convert
import com.garnerix.base.ext.convertBoolean
import com.garnerix.base.service.UserService
import com.garnerix.user.data.respository.UserRepository
import rx.Observable
import javax.inject.Inject

class UserServiceImpl @Inject constructor() : UserService {

    @Inject
    lateinit var repository: UserRepository


    /**
     * The repository Observable is passed through convertBoolean to produce the
     * Observable<Boolean>.
     */
    override fun SendSmsCode(mobile: String): Observable<Boolean> = repository.SendSmsCode(mobile).convertBoolean()

    /**
     * The repository Observable is passed through convert to produce the Observable<UserInfo>.
     */
    override fun login(account: String, smsCode: String): Observable<UserInfo> =
        repository.login(account, smsCode).convert()


}
