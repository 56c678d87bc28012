/*
 * Open Parcelable base class with a mutable selected flag that defaults to false.
 */
package com.garnerix.camera.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
open class Selected(
    var selected: Boolean = false
) : Parcelable
