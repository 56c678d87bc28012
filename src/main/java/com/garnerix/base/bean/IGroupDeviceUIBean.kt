/*
 * Display fields for a device in a group, with its online status and a nullable update time.
 */
package com.garnerix.base.bean

interface IGroupDeviceUIBean {
    val statusText: String
    val deviceName: String
    val imageUrl: String?
    val onlineStatus: OnlineStatusEnum

    fun getUpdateTime(): Long?
}
