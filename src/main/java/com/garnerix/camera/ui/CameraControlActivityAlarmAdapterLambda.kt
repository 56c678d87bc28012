/*
 * Supplies an AlarmRecordAdapter factory: each invoke call builds a new adapter.
 */
package com.garnerix.camera.ui

import com.garnerix.camera.adapter.AlarmRecordAdapter

private object CameraControlActivityAlarmAdapterLambda : () -> AlarmRecordAdapter {
    override fun invoke(): AlarmRecordAdapter = AlarmRecordAdapter()
}
