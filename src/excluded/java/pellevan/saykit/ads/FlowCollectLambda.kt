/*
 * Forwards every item of the wrapped flow to another collector.
 */
package pellevan.saykit.ads

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FlowCollectLambda(private val flow: Flow<Any?>) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        // Each item passes through ForwardingFlowCollector on its way to the collector.
        flow.collect(ForwardingFlowCollector(collector))
    }
}
