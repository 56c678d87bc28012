package com.garnerix.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FamilyBean(
    val type: Int,
    val roomList: MutableList<LightingManagement>,
    val values: List<DeviceTemplateBean.AttributesBean.ValueBean>? = null
) : Parcelable {

    companion object {
        /**
         * Codes for type: 1 is lighting management, 2 is environment info. Plain vals, not const.
         */
        val LIGHT_MANAGE = 1
        val ENVIRONMENT_INFO = 2

        // Item types of the room list: a room, and the trailing "add room" entry.
        fun getRoomType() = 3

        fun getAddRoomType() = 4

        // Lighting rooms are listed as plain room items.
        fun lightingItemType() = getRoomType()
    }

}
