/*
 * Parcelable record of one device's alarm push settings within a home, so it can travel between
 * Android components in an Intent or Bundle.
 */
package com.garnerix.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AlarmPushConfigBean(
    val deviceId: String, // 设备ID
    val homeId: String, // 家庭ID
    val pushSwitch: Int, // 推送开关
    val pushTimeSwitch: Int, // 是否推送时间段
    val pushTime: List<List<String>>, // 时间段
    val pushInterval: String?,// 推送间隔
    val pushType: List<Int> // 推送方式
):Parcelable
