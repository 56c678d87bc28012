/*
 * Checks each upstream completion flag: true saves the video at path and passes Unit on to the
 * wrapped collector.
 */
package com.garnerix.camera.ui

import com.garnerix.camera.utils.VideoUtils
import kotlinx.coroutines.flow.FlowCollector

class AlarmPlayDownloadCollector(
    private val collector: FlowCollector<Unit>,
    private val activity: AlarmPlayActivity,
    private val path: String
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // False throws a RuntimeException, which ends the flow with an error.
        if (value as Boolean) {
            VideoUtils.saveVideo(activity, path)
            collector.emit(Unit)
        } else throw RuntimeException()
    }
}
