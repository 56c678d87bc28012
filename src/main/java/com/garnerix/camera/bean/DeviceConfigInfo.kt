/*
 * Holds the network confirm, guide and help texts and pictures with a pid, all as non-null
 * strings.
 */
package com.garnerix.camera.bean

data class DeviceConfigInfo(
    val networkConfirmDesc: String,
    val networkGuideDesc: String,
    val networkGuidePic: String,
    val networkHelpDesc: String,
    val networkHelpEntranceDesc: String,
    val networkHelpPic: String,
    val pid: String
)
