/*
 * Parcelable record of a switch key's configured use with read-only aliases: pid, value and
 * purposeValue all return propertyCode, and name returns purposeName.
 */
package com.garnerix.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 开关某个按键已配置的用途；groupId 非空时该按键用途是控制一个编组。
 * propertyCode 是按键的属性码，按键号由 AppUtil.parsePropertyValue 从中解析。
 */
@Parcelize
data class PurposeComboBean(
    val deviceId: String? = null,
    val propertyCode: String = "",
    val purposeId: String? = null,
    val purposeName: String? = null,
    val groupId: String? = null,
    val groupName: String? = null,
    val iconUrl: String? = null,
    val productLabel: String? = null,
    val subtitle: String? = null,
    val isNotEditable: Boolean = false
) : Parcelable {

    /**
     * A null groupId and an empty one both mean the key is not a group purpose.
     */
    val isGroupPurpose: Boolean
        get() = !groupId.isNullOrEmpty()

    val name: String?
        get() = purposeName

    val pid: String
        get() = propertyCode

    val value: String
        get() = propertyCode

    val purposeValue: String
        get() = propertyCode
}
