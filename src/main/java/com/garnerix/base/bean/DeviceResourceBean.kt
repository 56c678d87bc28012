/*
 * Device resource parsed by Gson, where connectionStatus also accepts a "deviceStatus" key.
 */
package com.garnerix.base.bean

import com.google.gson.annotations.SerializedName

data class DeviceResourceBean(
    val createTime: Long,
    val deviceId: String,
    val nickname: String?,
    val deviceName: String?,
    val roomId: String,
    val roomName: String,
    @SerializedName(alternate = ["deviceStatus"], value = "connectionStatus")
    val connectionStatus: String,
    val productLabel: String?,
    val productLabelV2: String?
) {
    /**
     * A non-empty nickname wins; otherwise deviceName, or an empty string when that is null.
     */
    fun getDisplayName() = if (!nickname.isNullOrEmpty()) nickname else deviceName.orEmpty()
}
