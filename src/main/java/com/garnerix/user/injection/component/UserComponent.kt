/*
 * Declares the Dagger component that injects SendSmsCodeActivity, drawing base bindings from
 * ActivityComponent and the UserService binding from UserModule, all under one per-component
 * scope.
 */
package com.garnerix.user.injection.component

import com.garnerix.base.injection.PerComponentScope
import com.garnerix.base.injection.component.ActivityComponent
import com.garnerix.user.injection.module.UserModule
import com.garnerix.user.ui.SendSmsCodeActivity
import dagger.Component

@PerComponentScope
@Component(dependencies = [ActivityComponent::class], modules = [UserModule::class])
interface UserComponent {
    fun inject(activity: SendSmsCodeActivity)
}
