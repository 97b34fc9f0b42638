/*
 * Collects the live updates timer flow, handing each emission to LiveUpdatesTickCollector, and
 * stays suspended while collecting.
 */
package pellevan.saykit.ads

internal class FlowObserverLambda(private val owner: LiveUpdatesManager) {
    suspend operator fun invoke() {
        owner.delegate.liveUpdatesTimer.flow.collect(LiveUpdatesTickCollector(owner))
    }
}
