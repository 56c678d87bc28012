/*
 * Mutable name/value row; showPoint is false unless given.
 */
package com.garnerix.user.bean

data class DeviceDetailItemBean(
    val name:String,
    var value:String,
    var showPoint:Boolean = false
)
