/*
 * Parcelable record of one repeat entry, with start and end time strings, a status and an index.
 */
package com.garnerix.camera.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Repeat(
    var repeat: Int,
    var startTime: String,
    var endTime: String,
    var status: Int,
    var index: Int
) : Parcelable
