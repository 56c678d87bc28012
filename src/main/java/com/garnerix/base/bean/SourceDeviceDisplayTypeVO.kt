/*
 * Parcelable holder pairing a nullable device id list with an integer display type.
 */
package com.garnerix.base.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class SourceDeviceDisplayTypeVO(
    val deviceIdList: List<String>?,
    val displayType: Int
) : Parcelable
