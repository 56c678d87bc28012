/*
 * Display fields for a device entry: a name plus an optional image URL and subtitle.
 */
package com.garnerix.base.bean

interface ISupportAbilityDeviceCombo {
    val imageUrl: String?
    val deviceName: String
    val subtitle: String?
}
