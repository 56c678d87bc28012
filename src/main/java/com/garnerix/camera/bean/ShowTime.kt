/*
 * Parcelable time entry; select sets the inherited selected flag only at construction, and after
 * that the two change independently.
 */
package com.garnerix.camera.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ShowTime(
    val showTime: Long,
    val count: Int = 0,
    val dayTime: Array<Int> = arrayOf(),
    var select: Boolean = false,
    var current: Boolean = false
) : Selected(select), Parcelable {
}
