/*
 * Describes a device's firmware upgrade state as a parcelable bean, and can nest sub-devices of
 * the same type. The upgradable, status and selectable fields can change after construction.
 * statusText and the two pid checks derive display text and gateway kind from the stored fields.
 * Parcelize writes only constructor properties, so selectable is not parcelled and returns to true
 * after unparceling.
 */
package com.garnerix.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BatchUpgradeInfo(
    val id: Int = 0,
    val deviceId: String = "",
    val deviceName: String? = "",
    val deviceStatus: String = "",
    val iconUrl: String = "",
    val latestVersion: String? = "",
    val pid: String? = "",
    val subDevices: List<BatchUpgradeInfo> = ArrayList(),
    var upgradable: Boolean = false,
    val jobId: Int = 0,
    var status: Int = 0,    // 升级状态, 0:升级成功  1:升级中 2:升级失败
) : Selected(), Parcelable {

    // false while the device is already being upgraded, so it can't be picked again
    var selectable: Boolean = true

    /**
     * A status of 1 gives the upgrading text and 2 gives the failed text. A status of 0, or any
     * other code, falls back to the success text.
     */
    val statusText: String
        get() = when (status) {
            1 -> {
                UI_UPGRADING
            }
            2 -> {
                UI_UPGRADE_FAILED
            }
            else -> {
                UI_UPGRADE_SUCCESS
            }
        }

    //子网关
    fun isZigbeeSubGateway(): Boolean {
        // A null pid never equals the constant, so both checks return false.
        return pid == ZIGBEE_SUB_GW
    }

    //网关
    fun isZigbeeGateway(): Boolean {
        return pid == ZIGBEE_GW
    }


    companion object {
        private const val UI_UPGRADING = "升级中..."
        private const val UI_UPGRADE_FAILED = "升级失败"
        private const val UI_UPGRADE_SUCCESS = "升级成功"
        private const val ZIGBEE_SUB_GW = "ZBGW0-A000002"
        private const val ZIGBEE_GW = "ZBGW0-A000003"
    }
}
