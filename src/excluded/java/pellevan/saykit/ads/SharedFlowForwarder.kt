/*
 * Re-emits every value of the provider's flow into the event bus's shared flow; forward suspends
 * until that flow ends.
 */
package pellevan.saykit.ads

class SharedFlowForwarder(
    private val flowProvider: FlowProvider,
    private val sharedFlowHolder: EventBus
) {
    suspend fun forward() {
        val sharedFlow = sharedFlowHolder.sharedFlow
        flowProvider.flow().collect { sharedFlow.emit(it) }
    }
}
