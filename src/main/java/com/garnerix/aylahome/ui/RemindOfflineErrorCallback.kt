/*
 * On any AylaError, opens the activity's group device manager with a count of 0.
 */
package com.garnerix.aylahome.ui

import com.garnerix.base.bean.AylaError

internal class RemindOfflineErrorCallback(
    private val activity: AdvancedFunctionActivity
) : (AylaError) -> Unit {

    override fun invoke(error: AylaError) {
        activity.startGroupDeviceManager(0)
    }

}
