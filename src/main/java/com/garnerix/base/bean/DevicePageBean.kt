/*
 * One page of a paged device list plus its page counters; @Parcelize makes it Parcelable, and the
 * device list may be null.
 */
package com.garnerix.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DevicePageBean(
    val currentPage: Int,
    val totalPages: Int,
    val pageSize: Int,
    val totalCount: Int,
    val devices: MutableList<DeviceBean>?
) : Parcelable
