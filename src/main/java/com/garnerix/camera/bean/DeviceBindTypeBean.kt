/*
 * Wraps a single integer grabType in a data class.
 */
package com.garnerix.camera.bean

data class DeviceBindTypeBean(
    val grabType: Int,
)
