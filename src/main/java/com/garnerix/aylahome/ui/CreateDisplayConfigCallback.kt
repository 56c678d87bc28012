/*
 * Stores the submitted display config on the activity only after the server accepts it, then shows
 * a confirmation snackbar.
 */
package com.garnerix.aylahome.ui

import com.garnerix.base.bean.DisplayConfig
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.showSnackBar

internal class CreateDisplayConfigCallback(
    val activity: AdvancedFunctionActivity,
    val displayConfig: DisplayConfig,
) : (BaseResp<*>) -> Unit {
    override fun invoke(resp: BaseResp<*>) {
        activity.displayConfig = displayConfig
        showSnackBar("设置成功")
    }
}
