/*
 * View contract for two separate loads: a device list delivered as one DeviceListBean and a room
 * list as an ArrayList, each with its own failure callback carrying no details.
 */
package com.garnerix.miya.mvp.view

import com.garnerix.base.bean.DeviceListBean
import com.garnerix.base.presenter.view.BaseView
import com.garnerix.user.bean.RoomBean

interface HomeView : BaseView {
    fun getHomeDeviceListSuccess(deviceListBean: DeviceListBean)
    fun getHomeDeviceListFailure()
    fun getRoomListFail()
    fun showRoomList(data: java.util.ArrayList<RoomBean>)
}
