/*
 * Collects the wrapped flow into a FlowCollectorForward built around the caller's collector,
 * suspending until the flow completes.
 */
package pellevan.saykit.ads

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FlowForwardLambda(private val flow: Flow<Any?>) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        flow.collect(FlowCollectorForward(collector))
    }
}
