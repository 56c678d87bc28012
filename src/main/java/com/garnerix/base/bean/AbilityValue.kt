package com.garnerix.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AbilityValue(val abilitySubCode: String?, val dataType: Int, override var value: String?, private var displayName: String, val setup: SetupBean?) : Parcelable, IAbilitySubItem {
    /**
     * displayName is private, so name is the only way to read it.
     */
    override val name: String
        get() = displayName

}
