package com.garnerix.aylahome.utils

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class GroupStatusPollCollector(
    private val downstream: FlowCollector<String>
) : FlowCollector<String> {

    // Polls the status every 3 s for up to a minute; a failed request counts as not completed.
    override suspend fun emit(value: String) {
        val pollStartTime = System.currentTimeMillis()
        // With a 3 s delay this gives about 20 attempts; request time counts toward the limit, so
        // slow requests mean fewer.
        val pollTimeout = 60000L
        while (System.currentTimeMillis() - pollStartTime < pollTimeout) {
            val isCompleted = try {
                GroupCommonApi.commonApi.getGroupResultStatus(value).data == true
            } catch (e: Exception) {
                false
            }
            if (isCompleted) {
                downstream.emit(value)
                return
            }
            delay(3000)
        }
        // Reached only on timeout; the exception ends the flow.
        throw RuntimeException("获取编组状态失败，请稍后再试")
    }
}
