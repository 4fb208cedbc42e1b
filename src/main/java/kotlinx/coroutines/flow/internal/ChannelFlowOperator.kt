/*
 * Base for flow operators that collect an upstream flow and may run it through a channel.
 * Subclasses supply flowCollect. When no channel is required, collect tries to call flowCollect
 * directly, or in an undispatched context switch. Otherwise it falls back to ChannelFlow's channel
 * path, whose producer runs collectTo.
 */
package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.jvm.JvmField
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.newCoroutineContext

// Channel flow that collects values from an upstream flow
internal abstract class ChannelFlowOperator<S, T>(
    @JvmField protected val flow: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    override suspend fun collect(collector: FlowCollector<T>) {
        // Fast path: collect directly when no channel is needed
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            val collectContext = coroutineContext
            val newContext = collectContext.newCoroutineContext(context)
            // Equal contexts mean the operator adds nothing to the collector's context, so the
            // upstream can be collected in place.
            if (newContext == collectContext) {
                return flowCollect(collector)
            }
            // With the same dispatcher, no thread hop is needed, so the block runs undispatched in
            // newContext. The collector is wrapped so that its emissions run back in
            // collectContext.
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                return withContextUndispatched(
                    newContext,
                    collector.withUndispatchedContextCollector(collectContext),
                    block = { flowCollect(it) }
                )
            }
        }
        // Reached when a real channel is requested or the dispatcher differs, so values cross the
        // channel.
        return super.collect(collector)
    }

    override suspend fun collectTo(scope: ProducerScope<T>) {
        // Each upstream value is sent into the producer scope's channel.
        flowCollect(SendingCollector(scope))
    }

    abstract suspend fun flowCollect(collector: FlowCollector<T>)

    override fun toString(): String = "$flow -> ${super.toString()}"
}
