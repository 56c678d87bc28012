/*
 * Pairs a device id with a sub-device key, both private.
 */
package com.garnerix.base.bean

data class GroupDeviceBean (
    private val deviceId: String,
    private val subDeviceKey: String
)
