/*
 * Carries a single integer grab type, which defaults to 0.
 */
package com.garnerix.base.bean

data class DeviceBindTypeBean(
    val grabType: Int = 0
)
