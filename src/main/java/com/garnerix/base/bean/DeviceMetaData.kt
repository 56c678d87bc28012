/*
 * Pairs a device id and integer cuId with an optional string-to-string metadata map.
 */
package com.garnerix.base.bean

data class DeviceMetaData(val cuId :Int,
                          val deviceId:String,
                          val metadata: HashMap<String, String>?)
