/*
 * Holds a group's details as a Parcelable data class. It derives two flags from the private,
 * comma-separated productLabels string.
 */
package com.garnerix.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 群组详情
 */
@Parcelize
data class GroupDetailBean constructor(
    val groupAbilities: List<GroupAbility>,
    val groupDeviceList: List<DeviceBean>,
    private val productLabels: String?,
    private val connectionStatus: Int,
    val groupId: String,
    val groupName: String,
    val groupType: Int,
    val gatewayDeviceId: String,
    val siteType: Int,
    val roomId: String?,
    val roomName: String?,
    val subGroupList: List<SubGroupBean>?
) : Parcelable {

    // true when more than one product label lies in the light range [LIGHT, SWITCH)
    val isSingleLightProduct: Boolean
        get() {
            productLabels?.let {
                var num = 0
                // Entries that are not integers, such as blanks from a stray comma, become 0
                // instead of failing.
                it.split(",").map { it1 -> it1.toIntOrNull() ?: 0 }.forEach { label ->
                    if (label >= ProductLabelEnum.LIGHT.code.toInt() && label < ProductLabelEnum.SWITCH.code.toInt()) {
                        num++
                    }
                }
                return num > 1
            }
            // A null label string gives false.
            return false
        }

    val hasSwitchLabel: Boolean
        get() {
            // Checks the raw string for SWITCH's code as a substring rather than comparing parsed
            // labels; null gives false.
            return productLabels?.contains(ProductLabelEnum.SWITCH.code) ?: false
        }
}
