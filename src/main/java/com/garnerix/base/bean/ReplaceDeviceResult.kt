/*
 * Pairs a device id with a point name and a region id and name.
 */
package com.garnerix.base.bean

data class ReplaceDeviceResult(
    val deviceId: String,
    val pointName: String,
    val regionId: String,
    val regionName: String
)
