/*
 * Forwards device removal and room lookup to the injected CategoryRepository via the base request
 * helper and reports results to the attached AdvancedFunctionView; only success handlers are
 * given, so neither method passes its own failure callback.
 */
package com.garnerix.miya.mvp.presenter

import com.garnerix.base.presenter.BasePresenter
import com.garnerix.miya.mvp.view.AdvancedFunctionView
import com.garnerix.miya.repository.CategoryRepository

import javax.inject.Inject

class AdvancedFunctionPresenter
@Inject
constructor() : BasePresenter<AdvancedFunctionView>() {

    @Inject
    lateinit var repository: CategoryRepository


    fun removeDevice(scopeId:String,deviceId: String,scopeType:Int = 2) {
        request(repository.removeDevice(scopeId,deviceId,scopeType), {
            mView.removeSuccess()
        })
    }

    fun getDeviceRoom(deviceId:String) {
        request(repository.getDeviceRoom(deviceId), {
            mView.showDeviceRoom(it.data)
        })
    }
}
