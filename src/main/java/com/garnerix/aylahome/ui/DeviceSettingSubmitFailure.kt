/*
 * Failure callback for the device setting submit: it shows the error's message as a toast and
 * dismisses the activity's loading dialog.
 */
package com.garnerix.aylahome.ui

import com.garnerix.base.bean.AylaError
import com.garnerix.base.ext.showToast

internal class DeviceSettingSubmitFailure(val activity: DeviceSettingActivity) :
    (AylaError) -> Unit {
    override fun invoke(error: AylaError) {
        showToast(error.msg)
        activity.loadingDialog.dismissIfShowing()
    }

}
