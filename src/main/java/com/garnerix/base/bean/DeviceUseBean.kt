/*
 * Describes a selectable device purpose option and is Serializable, with isSelected as the only
 * mutable field.
 */
package com.garnerix.base.bean

import java.io.Serializable

data class DeviceUseBean(
	val deviceModelId: Int,
	val iconUrl: String,
	val id: Int,
	val purposeName: String,
	val purposeSourceType: Int,
	var isSelected: Boolean
) : Serializable
