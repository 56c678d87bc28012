/*
 * A collector that hands each emitted string to the onStatus callback.
 */
package com.garnerix.aylahome.utils

import kotlinx.coroutines.flow.FlowCollector

class PollStatusCollector(
    private val onStatus: (String) -> Unit
) : FlowCollector<String> {

    override suspend fun emit(value: String) = onStatus(value)
}
