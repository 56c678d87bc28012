/*
 * Describes a home as a Parcelable list item. Its item type tells a multi-type adapter whether the
 * entry is a real home or the empty placeholder.
 */
package com.garnerix.base.bean

import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlinx.android.parcel.Parcelize

/**
 * Counts default to "0" and the name to "--", so a bean built without them still carries these
 * values.
 */
@Parcelize
data class HomeBean(
    val deviceNumber: String? = "0",
    val homeId: String = "",
    val homeLocation: String? = null,
    val homeName: String = "--",
    val latitude: String? = null,
    val longitude: String? = null,
    val roomNumber: String? = "0",
    val userNumber: String? = "0",
    val isManage: Boolean = false,
    val isEmpty: Boolean = false
) : Parcelable, MultiItemEntity {
    // 1 for a regular home item, 0 for the empty placeholder
    override val itemType: Int
        get() = if (!isEmpty) 1 else 0
}
