/*
 * Plain data record; every field defaults to an empty string, so it can be built with no
 * arguments.
 */
package com.garnerix.base.bean

data class SwiftPurposeBean(
    val bindType: String = "",
    val cuId: String = "",
    val deviceCategory: String = "",
    val propertyCode: String = "",
    val nickname: String = "",
    val purposeName: String = "",
    val deviceId: String = "",
    val pid: String = "",
    val iconUrl: String = "",
    val releationDeviceCategory: String = "",
)
