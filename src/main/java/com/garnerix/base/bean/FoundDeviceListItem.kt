package com.garnerix.base.bean

/**
 * A gateway found on the local network.
 */
data class FoundDeviceListItem(val deviceName: String? = null)
