/*
 * Binds the UserService interface to UserServiceImpl so injection sites depending on UserService
 * receive the implementation.
 */
package com.garnerix.user.injection.module

import com.garnerix.base.service.UserService
import com.garnerix.user.service.impl.UserServiceImpl
import dagger.Module
import dagger.Provides

@Module
class UserModule {

    @Provides
    fun provideUserService(userService: UserServiceImpl): UserService {
        return userService
    }

}
