/*
 * Fetches the current user's info and passes the response data to the view. No failure handler is
 * given to request here.
 */
package com.garnerix.miya.mvp.presenter

import com.garnerix.base.presenter.BasePresenter
import com.garnerix.miya.mvp.view.MineView
import com.garnerix.miya.repository.CategoryRepository

class MinePresenter : BasePresenter<MineView>() {
    private val repository: CategoryRepository= CategoryRepository()
    fun getUserInfo(){
       val call= repository.getUserInfo()
        request(call,{
            mView.onGetUserInfo(it.data)
        })

    }

}
