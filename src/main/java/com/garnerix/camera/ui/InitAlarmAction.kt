/*
 * Action that calls viewModel.requestRole in the activity's lifecycleScope with the current home
 * id and hands it a GoAlarmRecordCallback.
 */
package com.garnerix.camera.ui

import androidx.lifecycle.lifecycleScope
import com.garnerix.base.common.AppData

internal class InitAlarmAction(private val activity: CameraControlActivity) : () -> Unit {

    override fun invoke() {
        activity.viewModel.requestRole(activity.lifecycleScope, AppData.getCurrentHomeId(), GoAlarmRecordCallback(activity))
    }
}
