/*
 * On any request error, still saves the chosen display mode, so a failed purpose lookup does not
 * block the change.
 */
package com.garnerix.aylahome.ui

import com.garnerix.aylahome.ui.AdvancedFunctionActivity.Companion.saveDisplayConfig
import com.garnerix.base.bean.AylaError

internal class SwitchPurposeListErrorCallback(
    private val activity: AdvancedFunctionActivity,
    private val mode: Int
) : (AylaError) -> Unit {

    override fun invoke(error: AylaError) {
        activity.saveDisplayConfig(mode)
    }

}
