/*
 * Carries one named property value together with its update time as a Long.
 */
package com.garnerix.base.bean

data class DeviceProperty(val propertyName: String, val propertyValue: String, val updateTime: Long)
