package com.garnerix.aylahome.ui.group

import com.garnerix.base.bean.RoomBean

internal object GroupRoomNameMapper : (RoomBean) -> Any? {
    /**
     * The room name is the display value, which is null when the room has none.
     */
    override fun invoke(it: RoomBean): Any? = it.roomName
}
