package pellevan.saykit.ads

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

/**
 * Attaches MAX's listeners to the loader's ads: what they report goes, in order, into the
 * loader's events, which InterstitialEventCollector follows from here on.
 */
internal class InterstitialListenersSetup(private val owner: InterstitialAdManager) {
    suspend operator fun invoke() {
        val scope = ServiceLocator.mainScope.value
        // UNDISPATCHED makes the collector subscribe before any listener below is attached, so no
        // early event is missed.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { owner.events.collect(InterstitialEventCollector.instance) }
        val attached = CompletableDeferred<Unit>()
        scope.launch {
            callbackFlow<AdEvent> {
                val listener = InterstitialAdListener(owner, this, owner.ads)
                owner.ads.forEach { ad ->
                    ad.setListener(listener)
                    ad.setRevenueListener { trySend(AdRevenuePaidEvent(it)) }
                }
                // Completed only after every ad has both listeners, so invoke returns once all are
                // attached.
                attached.complete(Unit)
                // Keeps the flow, and with it the listeners' sending, open until the launching
                // scope is cancelled.
                awaitClose()
            }.collect { owner.events.emit(it) }
        }
        attached.await()
    }
}
