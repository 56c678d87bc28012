package com.garnerix.aylahome.ui.group

import com.garnerix.base.bean.RoomBean

internal object GroupRoomNameMapper : (RoomBean) -> String {
    /**
     * The room name is the display value.
     */
    override fun invoke(it: RoomBean): String = it.roomName
}
