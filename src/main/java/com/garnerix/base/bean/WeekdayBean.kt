package com.garnerix.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 星期选择结果：data 为星期的名称，如 "周一"
 */
@Parcelize
data class WeekdayBean(
    val isSelected: Boolean,
    val data: String
) : Parcelable
