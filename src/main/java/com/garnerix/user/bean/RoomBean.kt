package com.garnerix.user.bean

import java.io.Serializable

/**
 * @des:房间数据Bean
 */
data class RoomBean(
    var id: Long = 0,
    var roomName: String = ""
) : Serializable {}
