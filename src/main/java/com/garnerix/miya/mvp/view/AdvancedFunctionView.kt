/*
 * Declares the view callbacks for a finished removal and for showing a device's room.
 */
package com.garnerix.miya.mvp.view

import com.garnerix.base.presenter.view.BaseView
import com.garnerix.user.bean.RoomBean

interface AdvancedFunctionView : BaseView {
    fun removeSuccess()
    fun showDeviceRoom(roomBean: RoomBean)
}
