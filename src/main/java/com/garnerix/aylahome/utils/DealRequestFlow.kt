/*
 * Collects a request flow on IO, passing results to onResult and upstream failure messages to
 * onError.
 */
package com.garnerix.aylahome.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn

/**
 * 统一处理 API 请求流
 */
suspend fun dealRequestFlow(
    flow: Flow<Any?>,
    onError: (String) -> Unit,
    onResult: (Any?) -> Unit
) {
    // A null exception message falls back to fixed text.
    flow.flowOn(Dispatchers.IO)
        .catch { e ->
            onError(e.message ?: "操作失败，请稍后再试")
        }
        .collect { res ->
            onResult(res)
        }
}
