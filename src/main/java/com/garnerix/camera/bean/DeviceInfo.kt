/*
 * Holds one device's record, covering identifiers, name, status, firmware, icon and room, so it
 * can be passed between Android components as a Parcelable.
 */
package com.garnerix.camera.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcel writing and reading for all fourteen constructor properties.
 */
@Parcelize
data class DeviceInfo(
    val cuId: Int,
    val deviceId: String,
    val deviceCategory: String,
    val deviceName: String,
    val nickname: String,
    val deviceStatus: String,
    val scopeId: Long,
    val deviceUseType: Int,
    val firmwareVersion: String,
    val iconUrl: String,
    val hasH5: Int,
    val pid: String,
    val roomName: String,
    val roomId: Long

) : Parcelable
