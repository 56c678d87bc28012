package com.garnerix.aylahome.ui.light

/**
 * Keys of the home settings that [LightingEditActivity] edits.
 */
object HomeSettingKeys {
    /** 家庭位置 */
    const val HOME_LOCATION = "homeLocation"
}
