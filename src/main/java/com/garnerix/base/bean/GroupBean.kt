/*
 * Models a device group as a parcelable data class and exposes it to group UIs. The display name,
 * update time and status are read from constructor fields, and both status members are worked out
 * by AppUtil from connectionStatus.
 */
package com.garnerix.base.bean

import android.os.Parcelable
import com.garnerix.base.utils.AppUtil
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GroupBean(
    private val createTime: Long? = 0,
    val id: String? = "",
    val groupId: String = "",
    val groupName: String = "",
    val roomId: String? = "",
    val roomName: String? = "",
    private val subGroupIdList: List<String>? = emptyList(),
    val connectionStatus: String? = "",
    private val domain: String = "https://h5.example",
    private val h5Url: String = "/#/group/lights/lightingEquipment",
    val subDeviceKey: String = "1",
    val groupType: Int? = GroupTypeEnum.DEVICE_GROUP.code
) : Parcelable, IGroupDeviceUIBean, IGroupResource {

    private var selected: Boolean = false

    private var groupResourceType: GroupResourceType = GroupResourceType.DEVICE

    private var enable: Boolean = true

    override val imageUrl: String get() = "https://oss.example/app/deviceGroup/icons/light.png"


    override val deviceName: String get() = groupName

    override val statusText: String get() = AppUtil.getOnlineStatusText(connectionStatus)

    override fun getUpdateTime(): Long? {
        return createTime
    }

    /**
     * This comes from the same connectionStatus as statusText, so the two stay in step.
     */
    override val onlineStatus: OnlineStatusEnum get() = AppUtil.parseOnlineStatus(connectionStatus)

}
