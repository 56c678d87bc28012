/*
 * A parcelable group ability that doubles as an IAbilityItem; code and name are aliases of
 * abilityCode and displayName. The chosen value's text and raw value live in two transient fields
 * that parceling, Gson and data-class equality all skip.
 */
package com.garnerix.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * 编组能力：abilities 为可选的能力值，下发值的格式为 "valuePrefix;值"。
 * 作为 IAbilityItem 时，icon 是已选值的显示文字，description 是已选的原始值。
 */
@Parcelize
data class GroupAbility(
    val abilityCode: String = "",
    val displayName: String = "",
    val valuePrefix: String? = null,
    val abilities: List<AbilityValue> = arrayListOf()
) : Parcelable, IAbilityItem {

    @IgnoredOnParcel
    @Transient
    private var selectedName: String? = null

    @IgnoredOnParcel
    @Transient
    private var selectedValue: String? = null

    val code: String
        get() = abilityCode

    override val name: String
        get() = displayName

    override val icon: String?
        get() = selectedName

    override val description: String?
        get() = selectedValue

    /**
     * Fills only description; icon is filled by setValue, and each leaves the other unchanged.
     */
    override fun setDefaultValue(value: String?) {
        selectedValue = value
    }

    override fun setValue(value: String?) {
        selectedName = value
    }
}
