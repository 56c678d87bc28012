/*
 * Pairs a required device list with a nullable group list.
 */
package com.garnerix.base.bean

data class GroupResourceBean(
    var deviceList: List<DeviceBean>,
    var groupList: List<GroupBean>?
)
