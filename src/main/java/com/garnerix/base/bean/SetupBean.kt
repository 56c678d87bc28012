/*
 * Holds nullable string range settings, and @Parcelize generates its parcel code from the
 * constructor properties.
 */
package com.garnerix.base.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class SetupBean(
    val max: String?,
    val min: String?,
    val step: String?,
    val unit: String?,
    val unitName: String?
) : Parcelable
