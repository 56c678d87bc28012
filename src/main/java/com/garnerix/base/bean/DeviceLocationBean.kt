/*
 * Links a property name to a room; the room id may be null but the room name may not.
 */
package com.garnerix.base.bean

data class DeviceLocationBean(
    private val propertyName: String,
    private val roomId: Long?,
    private val roomName: String
)
