/*
 * A parcelable bind result: whether the device is bound, plus a nullable phone and home name.
 */
package com.garnerix.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DeviceBindStatusBean(
    val bindStatus: Boolean = false,
    val phone: String? = null,
    val homeName: String? = null,
) : Parcelable
