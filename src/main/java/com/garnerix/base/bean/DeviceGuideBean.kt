/*
 * Holds network-setup guide content for one pid; only the guide description and guide picture are
 * public.
 */
package com.garnerix.base.bean

data class DeviceGuideBean(
    private val networkConfirmDesc: String,
    val networkGuideDesc: String,
    val networkGuidePic: String,
    private val networkHelpDesc: String,
    private val networkHelpEntranceDesc: String,
    private val networkHelpPic: String,
    private val pid: String
)
