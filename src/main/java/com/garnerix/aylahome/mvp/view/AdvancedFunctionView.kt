/*
 * Screen callbacks for showing a device's room and reacting to its removal.
 */
package com.garnerix.aylahome.mvp.view

import com.garnerix.base.bean.RoomBean
import com.garnerix.base.presenter.view.BaseView

interface AdvancedFunctionView : BaseView {
    fun showRoom(room: RoomBean?)
    fun onDeviceRemoved()
}
