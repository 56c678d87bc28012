package com.garnerix.base.bean

import java.io.Serializable

/**
 * 房间数据模型
 */
data class RoomBean(
    var id: Long = 0,
    var roomName: String = "",
    var roomIcon: String? = ""
) : Selected(), Serializable
