package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.jvm.JvmField
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.internal.threadContextElements

/**
 * Operator fusion.
 */
internal abstract class ChannelFlowOperator<S, T>(
    @JvmField val d: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    /**
     * Called directly on both fast paths and through SendingCollector on the channel path.
     */
    abstract suspend fun f(collector: FlowCollector<T>)

    /**
     * Falls back to the channel path when capacity is not -3 or the interceptor differs.
     */
    override suspend fun a(collector: FlowCollector<T>) {
        // Fast-path: no channel was requested (capacity -3)
        if (capacity == -3) {
            val collectContext = coroutineContext
            // Elements of this operator's context override matching ones from the collector's
            // context.
            val newContext = collectContext + context
            // Context is not changed: collect directly
            if (newContext == collectContext) {
                f(collector)
                return
            }
            // Same dispatcher: switch the context without dispatching
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                // Changes collecting context upstream to the specified newContext, while collecting in the original context
                val originalContextCollector = when (collector) {
                    is SendingCollector<*>, is NopCollector -> collector
                    else -> UndispatchedContextCollector(collector, coroutineContext)
                }
                // Upstream runs in newContext without a dispatch. Values reach the collector in
                // the original context unless it is a SendingCollector or NopCollector.
                withContextUndispatched(newContext, originalContextCollector, threadContextElements(newContext)) { f(it) }
                return
            }
        }
        // Slow-path: create the actual channel
        super.a(collector)
    }

    // Sends the collected values into the producer scope
    override suspend fun c(scope: ProducerScope<T>) = f(SendingCollector(scope))

    override fun toString(): String = "$d -> ${super.toString()}"
}
