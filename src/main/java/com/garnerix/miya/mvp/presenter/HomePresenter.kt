/*
 * Forwards the home screen's device-list and room-list requests to the repository and reports each
 * result or failure to the view.
 */
package com.garnerix.miya.mvp.presenter

import com.garnerix.base.presenter.BasePresenter
import com.garnerix.miya.mvp.view.HomeView
import com.garnerix.miya.repository.CategoryRepository
import javax.inject.Inject

class HomePresenter @Inject constructor() : BasePresenter<HomeView>() {
    @Inject
    lateinit var repository:CategoryRepository
    /**
     * Pages default to 100 devices, and a null locationId is passed to the repository as is.
     */
    fun getHomeDeviceList(
        homeId: String,
        pageNo:Int,
        pageSize:Int = 100,
        locationId: Long? = null
    ) {
        request(repository.getHomeDeviceList(homeId,pageNo,pageSize,locationId),{
            mView.getHomeDeviceListSuccess(it.data)
        },{
            mView.getHomeDeviceListFailure()
        })
    }
    
    fun getRoomList() {
        request(repository.getRoomList(),{
            mView.showRoomList(it.data)
        },{
            mView.getRoomListFail()
        })
    }
}
