/*
 * When loading the display mode fails, passes a fixed message to the activity's touch extension.
 */
package com.garnerix.aylahome.ui

import com.garnerix.base.bean.AylaError
import com.garnerix.base.ext.touch

internal class GetDisplayModeFailureCallback(val activity: AdvancedFunctionActivity) : (AylaError) -> Unit {
    override fun invoke(error: AylaError) {
        activity.touch("getDisplayMode fail")
    }
}
