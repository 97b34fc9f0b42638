package pellevan.saykit.ads

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

/**
 * Attaches MAX's listeners to the rewarded loader's ads: what they report goes, in order, into the
 * loader's events, which RewardedEventCollector follows from here on.
 */
internal class RewardedListenersSetup(private val owner: RewardedAdLoader) {
    suspend operator fun invoke() {
        val scope = ServiceLocator.mainScope.value
        // UNDISPATCHED starts the collection here, before the listeners below are attached.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { owner.events.collect(RewardedEventCollector.INSTANCE) }
        val attached = CompletableDeferred<Unit>()
        scope.launch {
            callbackFlow<Any> {
                val listener = RewardedAdEventForwarder(owner, this, owner.ads)
                owner.ads.forEach { ad ->
                    ad.setListener(listener)
                    // trySend does not suspend, so it can run inside MAX's callback; if a send
                    // fails, the event is dropped.
                    ad.setRevenueListener { trySend(AdRevenuePaidEvent(it)) }
                }
                attached.complete(Unit)
                // Keeps the flow and its channel open until the collecting coroutine is cancelled.
                awaitClose()
            }.collect { owner.events.emit(it) }
        }
        // invoke returns only after every ad in owner.ads has both listeners.
        attached.await()
    }
}
