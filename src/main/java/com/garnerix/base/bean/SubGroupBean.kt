package com.garnerix.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 编组下的子编组
 */
@Parcelize
data class SubGroupBean(
    val groupId: String,
    val groupName: String?,
    val groupType: Int
) : Parcelable
