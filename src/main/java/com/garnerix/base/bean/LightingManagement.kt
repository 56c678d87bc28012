/*
 * Parcelable room record with its rhythmic status and devices, which also serves as a row in a
 * multi-item list adapter.
 */
package com.garnerix.base.bean

import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LightingManagement(
    val roomId: String = "",
    val roomName: String = "",
    val rhythmicStatus: Int = 0,
    val roomIcon: String? = null,
    private val rhythmicId: String? = null,
    val devices: MutableList<DeviceBean>? = null
) : Parcelable, MultiItemEntity {
    /**
     * The row type comes from FamilyBean.lightingItemType(), so the adapter chooses this row's
     * layout by that value.
     */
    override val itemType: Int get() = FamilyBean.lightingItemType()

}
