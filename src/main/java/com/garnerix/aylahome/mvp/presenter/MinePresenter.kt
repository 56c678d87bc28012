/*
 * Fetches the user profile through CommonApi and passes its data to the attached MineView.
 */
package com.garnerix.aylahome.mvp.presenter

import com.garnerix.aylahome.api.CommonApi
import com.garnerix.aylahome.mvp.view.MineView
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.presenter.BasePresenter

class MinePresenter : BasePresenter<MineView>() {
    /**
     * The service is created on first access, not when the presenter is built.
     */
    val commonApi by lazy {
        NetWork.instance.createService(CommonApi::class.java)
    }

    fun fetchUserInfo() {
        commonApi.getUserInfo().request({
            mView.showUserInfo(it.data)
        })
    }
}
