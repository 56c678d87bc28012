/*
 * Pairs an optional device list with an optional group list; either may be null.
 */
package com.garnerix.base.bean

data class DeviceAndGroupBean(
    val deviceList: List<DeviceBean>? = null,
    val groupList: List<GroupBean>? = null,
)
