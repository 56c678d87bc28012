/*
 * Turns a flow of completion flags into a Flow<Unit> by collecting the source through
 * AlarmPlayDownloadCollector, which saves the video on success and throws otherwise.
 */
package com.garnerix.camera.ui

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@OptIn(InternalCoroutinesApi::class)
class AlarmPlayDownloadFlow(
    private val source: Flow<Any?>,
    private val activity: AlarmPlayActivity,
    private val path: String
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(AlarmPlayDownloadCollector(collector, activity, path))
    }
}
