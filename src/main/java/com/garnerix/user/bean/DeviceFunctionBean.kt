package com.garnerix.user.bean

import android.os.Bundle
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 *desc:设备功能数据
 */
@Parcelize
data class DeviceFunctionBean(
    val title:String, //功能名称
    var value:String, //当前状态值
    var id:Long = 0,
    val extra:Bundle =Bundle.EMPTY
) :Parcelable
