/*
 * Groups device and group ability lists, and either list may be null.
 */
package com.garnerix.base.bean

data class DeviceSupportAbilityComboBean(
	val deviceList: MutableList<DeviceSupportAbilityBean>?,
	val groupList: MutableList<GroupSupportAbilityBean>?,
)
