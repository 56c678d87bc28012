package com.garnerix.aylahome.ui.light

/**
 * Keys of the home settings that [LightingEditActivity] edits.
 */
object ContextSettingFragment1 {
    /** 家庭位置 */
    const val ENCODE_KEY = "homeLocation"
}
