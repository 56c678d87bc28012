/*
 * Opens PictureSettingsActivity for the activity's current device whenever invoked, and ignores
 * the Boolean argument.
 */
package com.garnerix.aylahome.ui

import com.garnerix.base.ext.IntentExt
import com.garnerix.camera.ui.PictureSettingsActivity

internal class OpenPictureSettingsListener(
    private val activity: AdvancedFunctionActivity
) : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        // The deviceId extra is null when activity.device is null, and ServiceKey carries the
        // activity's serviceKey.
        activity.startActivity(
            IntentExt.createIntent(
                activity,
                PictureSettingsActivity::class.java,
                "deviceId" to activity.device?.deviceId2,
                "ServiceKey" to activity.serviceKey
            )
        )
    }

}
