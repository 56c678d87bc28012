/*
 * Stores the display configuration returned by the server on the activity, replacing any earlier
 * value.
 */
package com.garnerix.aylahome.ui

import com.garnerix.base.bean.DisplayConfig
import com.garnerix.base.data.protocol.BaseResp

internal class GetDisplayModeSuccessCallback(val activity: AdvancedFunctionActivity) :
    (BaseResp<DisplayConfig>) -> Unit {
    override fun invoke(resp: BaseResp<DisplayConfig>) {
        activity.displayConfig = resp.data
    }
}
