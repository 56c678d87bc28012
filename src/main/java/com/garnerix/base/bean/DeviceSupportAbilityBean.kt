/*
 * Lists a device's action and condition property names, both nullable, alongside its identity and
 * display fields.
 */
package com.garnerix.base.bean

data class DeviceSupportAbilityBean(
	val actionProperties: MutableList<String>?,
	val conditionProperties: MutableList<String>?,
	val cuId: Int,
	val deviceId: String,
	val iconUrl: String?,
	val isPurposeDevice: Int,
	val nickName: String,
	val pid: String,
)
