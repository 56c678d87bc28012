/*
 * When a display mode is picked, fetches the current device's use types and passes the outcome to
 * callbacks that save the chosen mode.
 */
package com.garnerix.aylahome.ui

import com.garnerix.aylahome.widgets.DisplayModeDialog
import com.garnerix.base.ext.requestWithoutToast

/**
 * 根据选项切换按键用途
 */
class SwitchDisplayModeListener(
    private val activity: AdvancedFunctionActivity
): DisplayModeDialog.OnSelectedListener {

    override fun onSelected(index: Int, content: String) {
        // The selected index becomes the mode, and content is unused. With no current device, an
        // empty device id is sent.
        requestWithoutToast(activity.api.getDeviceUseTypes(activity.getCurrentDevice()?.deviceId2 ?: ""), activity,
            SwitchPurposeListCallback(activity, index), SwitchPurposeListErrorCallback(activity, index))
    }

}
