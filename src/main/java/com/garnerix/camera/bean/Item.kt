/*
 * Selectable list entry whose id and selected flag can change, and which is Parcelable.
 */
package com.garnerix.camera.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Item(var id: Int = 0, val name: String, var selected: Boolean) : Parcelable
