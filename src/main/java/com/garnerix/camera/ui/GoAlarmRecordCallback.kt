/*
 * Callable taking the isManager flag, which opens NewAlarmRecordActivity with the activity's
 * deviceId and that flag as extras.
 */
package com.garnerix.camera.ui

import com.garnerix.base.ext.IntentExt

internal class GoAlarmRecordCallback(private val activity: CameraControlActivity) : (Boolean) -> Unit {

    override fun invoke(isManager: Boolean) {
        activity.startActivity(
            IntentExt.createIntent(
                activity,
                NewAlarmRecordActivity::class.java,
                arrayOf<Pair<String, Any?>>("deviceId" to activity.deviceId, "isManager" to isManager)
            )
        )
    }
}
