/*
 * Describes one group record: gateway, name, type codes, room, member devices and sub-group ids,
 * with nullable fields wherever a value may be missing.
 */
package com.garnerix.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code for every constructor field.
 */
@Parcelize
data class GroupMappingBean(
    val connectionStatus: String?,
    val createTime: Long?,
    val gatewayDeviceId: String,
    val groupDeviceList: List<DeviceBean>?,
    val groupId: String,
    val groupName: String,
    val groupType: Int,
    val id: String?,
    val modifyTime: Long?,
    val productLabels: String?,
    val roomId: String?,
    val roomName: String?,
    val siteType: Int,
    val subGroupIdList: List<String>?
) : Parcelable
