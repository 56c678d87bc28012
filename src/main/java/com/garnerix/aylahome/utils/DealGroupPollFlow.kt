/*
 * Collects a string flow with upstream work on IO, showing loading during collection and passing
 * each value to onResult.
 */
package com.garnerix.aylahome.utils

import com.garnerix.base.widgets.ProgressLoading
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

suspend fun dealGroupPollFlow(
    flow: Flow<String>,
    onError: () -> Unit,
    loading: ProgressLoading,
    onResult: (String) -> Unit
) {
    flow
        .map {
            it
        }
        .flowOn(Dispatchers.IO)
        .catch {
            onError()
        }
        .onStart {
            loading.showIfNotShowing()
        }
        .onCompletion {
            // Dismisses even on cancellation.
            loading.dismissIfShowing()
        }
        .collect {
            onResult(it)
        }
}
