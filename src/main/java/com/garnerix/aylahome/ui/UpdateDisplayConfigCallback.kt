/*
 * Runs as the response callback of a display-config update: it stores the config it was built with
 * on the activity and shows a success message, without reading the response.
 */
package com.garnerix.aylahome.ui

import com.garnerix.base.bean.DisplayConfig
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.showSnackBar

class UpdateDisplayConfigCallback(
    private val activity: AdvancedFunctionActivity,
    private val config: DisplayConfig
) : (BaseResp<*>) -> Unit {

    override fun invoke(it: BaseResp<*>) {
        activity.displayConfig = config
        showSnackBar("设置成功")
    }
}
