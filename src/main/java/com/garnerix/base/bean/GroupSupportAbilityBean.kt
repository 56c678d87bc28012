/*
 * Carries a group's action and condition ability lists and exposes the group through
 * ISupportAbilityDeviceCombo properties built from fixed values and groupName.
 */
package com.garnerix.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GroupSupportAbilityBean(
    val actionAbilities: List<String>?,
    val conditionAbilities: List<String>?,
    val groupId: String,
    val groupName: String,
    val productLabels: String?
) : ISupportAbilityDeviceCombo, Parcelable {
    /**
     * Every instance returns the same fixed icon.
     */
    override val imageUrl: String
        get() = "https://assets.example/app/deviceGroup/icons/light.png"

    override val deviceName: String
        get() = groupName

    /**
     * Groups never supply a subtitle.
     */
    override val subtitle: String?
        get() = null
}
