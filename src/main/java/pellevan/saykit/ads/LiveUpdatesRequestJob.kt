/*
 * Each job pairs the request kind with the interactor's last price and sends that labeled value
 * through the manager's API. It then applies the response's interstitial floors, paired list,
 * config and rewarded floors in that order, and finishes the interactor. The whole pass runs under
 * the interactor's mutex, so concurrent jobs run one at a time.
 */
package pellevan.saykit.ads

import kotlinx.coroutines.sync.withLock

/**
 * Runs one live-updates request while holding the interactor's lock.
 * Does nothing when the interactor is disabled. An interstitial-loaded
 * request stores its network and cpm as the last price before the request
 * is built; the response, if any, is then applied to the interactor.
 */
class LiveUpdatesRequestJob(
    private val interactor: LiveUpdatesInteractor,
    private val request: LiveUpdatesRequest,
) {
    suspend fun run() {
        interactor.lock.withLock {
            // The enabled check sits inside the lock, so a queued job sees the state the previous
            // job left; returning here releases the lock.
            if (!interactor.enabled) return

            // Every branch attaches the last price as a ScaledValue, or null when none has been
            // stored yet; only InterstitialLoaded writes that price first.
            val labeledValues = when (val r = request) {
                is LiveUpdatesRequest.Timer -> {
                    interactor.manager.logger.logDebug(
                        "[LiveUpdates][Interactor][request] kind=${r.kind}",
                    )
                    LabeledValue(
                        r.kind,
                        interactor.lastPrice?.let { price ->
                            ScaledValue(price.network, price.cpm)
                        },
                    )
                }
                is LiveUpdatesRequest.InterstitialLoaded -> {
                    interactor.manager.logger.logDebug(
                        "[LiveUpdates][Interactor][request] kind=${r.kind}, " +
                            "network=${r.network}, cpm=${r.cpm}",
                    )
                    // Stored before the read below, so this request carries the network and cpm it
                    // just received; for example, network "a" and cpm 1.5 give ScaledValue("a",
                    // 1.5).
                    interactor.lastPrice = LiveUpdatesPrice(r.network, r.cpm)
                    val price = interactor.lastPrice
                    LabeledValue(
                        r.kind,
                        price?.let { ScaledValue(it.network, it.cpm) },
                    )
                }
                is LiveUpdatesRequest.Startup -> {
                    interactor.manager.logger.logDebug(
                        "[LiveUpdates][Interactor][request] kind=${r.kind}",
                    )
                    val price = interactor.lastPrice
                    LabeledValue(
                        r.kind,
                        price?.let { ScaledValue(it.network, it.cpm) },
                    )
                }
                is LiveUpdatesRequest.Foreground -> {
                    interactor.manager.logger.logDebug(
                        "[LiveUpdates][Interactor][request] kind=${r.kind}",
                    )
                    val price = interactor.lastPrice
                    LabeledValue(
                        r.kind,
                        price?.let { ScaledValue(it.network, it.cpm) },
                    )
                }
            }

            // A null response ends the job with nothing applied and finish not called.
            val response = interactor.manager.api.fetch(labeledValues) ?: return

            interactor.applyFloors(response.interstitial)
            // The paired list is emitted only when the response includes one.
            response.pair?.let { pair ->
                interactor.updates.emit(ListPair(pair.first, pair.second))
            }
            interactor.applyConfig(response.config)
            interactor.applyRewardedFloors(response.rewarded)

            interactor.finish()
        }
    }
}
