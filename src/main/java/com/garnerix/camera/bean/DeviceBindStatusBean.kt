/*
 * Holds a device's bind state; phone and homeName may be null.
 */
package com.garnerix.camera.bean

data class DeviceBindStatusBean(
    val bindStatus: Boolean,
    val phone: String?,
    val homeName: String?
)
