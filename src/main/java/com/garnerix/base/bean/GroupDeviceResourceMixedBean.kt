/*
 * Models a device or group member as a Parcelable expandable tree node, so the adapter can nest
 * sub-members under it. Selection state sits outside the constructor, so it is left out of
 * equality, copy and parcelling.
 */
package com.garnerix.base.bean

import android.os.Parcelable
import com.garnerix.base.utils.AppUtil
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import kotlinx.android.parcel.Parcelize

/**
 * 组操作群组成员，群组详情/设备选择信息
 */
@Parcelize
data class GroupDeviceResourceMixedBean constructor(
    val createTime: Long?,
    var id: String,
    val name: String,
    val roomId: String?,
    val roomName: String?,
    val connectionStatus: String?,
    private val productLabel: String?,
    var subDeviceKey: String,
    var groupType: Int? = GroupTypeEnum.DEVICE_GROUP.code,
    val isGroup: Boolean = false,//是否是组
    private var subNode: MutableList<GroupDeviceResourceMixedBean> = arrayListOf()
) : BaseExpandNode(), Parcelable {

    val connectionStatusText: String
        get() = AppUtil.getOnlineStatusText(connectionStatus)

    var selected: Boolean = false

    // Same flag as selected.
    var isSelected: Boolean
        @JvmName("isSelectedFlag") get() = selected
        /**
         * Renamed because the default setter name setSelected would clash with the one generated
         * for selected.
         */
        @JvmName("setSelectedFlag") set(value) {
            selected = value
        }

    /**
     * Builds a fresh copy of subNode on each read, so changing the returned list leaves the stored
     * children unchanged.
     */
    override val childNode: MutableList<BaseNode>
        get() = subNode.toMutableList<BaseNode>()

    fun isDeviceGroup(): Boolean {
        return groupType != null && groupType == GroupTypeEnum.DEVICE_GROUP.code
    }
}
