/*
 * Saves the chosen display mode only when the fetched purpose list is non-empty. An empty list
 * instead shows a snackbar saying switch keys have no purpose configured.
 */
package com.garnerix.aylahome.ui

import com.garnerix.aylahome.ui.AdvancedFunctionActivity.Companion.saveDisplayConfig
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.showSnackBar

import java.util.ArrayList

internal class SwitchPurposeListCallback(
    private val activity: AdvancedFunctionActivity,
    private val mode: Int
) : (BaseResp<*>) -> Unit {

    override fun invoke(it: BaseResp<*>) {
        // data must be a non-null ArrayList, or this cast throws.
        val purposeList = it.data as ArrayList<*>
        if (purposeList.isEmpty()) {
            showSnackBar("开关按键暂未配置用途")
        } else {
            activity.saveDisplayConfig(mode)
        }
    }

}
