/*
 * Display settings; displayType, the only public field, defaults to SHOW_DEVICE's code 1.
 */
package com.garnerix.base.bean

data class DisplayConfig(
    private val comboId: String? = "",
    private val comboType: Int? = 1,
    val displayType: Int? = DisplayModeEnum.SHOW_DEVICE.code,
    private val homeId: String? = null
) {


}
