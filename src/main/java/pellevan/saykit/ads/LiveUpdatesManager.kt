/*
 * Holds the client side of live updates: an enabled flag read from remote config, the floor prices
 * for interstitial and rewarded loads, and a pair of minimum playing times. When enabled, init
 * launches two coroutines in the container's scope, and LiveUpdatesInteractor sends requests to
 * the live server. updateFloors replaces the floors and records the change as an analytics event.
 */
package pellevan.saykit.ads

import com.google.gson.JsonObject
import kotlin.time.Duration
import kotlinx.coroutines.launch

class LiveUpdatesManager(
    @JvmField val delegate: ServiceContainer
):
    LiveUpdatesDependencies by delegate
{

    // Read once, when the manager is built, so a later change to the remote config flag does not
    // affect this instance.
    val enabled = !FlagUtils.isTrue(RemoteConfigManager.config.runtime.disable_cv_manager)

    // Guards the read and replacement of minPlayingTime in resetMinPlayingTime.
    @JvmField val lock = Any()
    @JvmField var minPlayingTime = TimePair(Duration.ZERO, Duration.ZERO)
    // The loaders take these as the prices of their next round of loads.
    var interstitialFloors: List<Float>? = null
        private set
    var rewardedFloors: List<Float>? = null
        private set
    // The live server's side: its requests and the updates that its answers make.
    val interactor = LiveUpdatesInteractor(this)

    init {
        logger.logDebug("[LiveUpdates][Manager] enabled=$enabled")
    }

    /** Starts the manager at the end of SayKit's init. */
    fun init() {
        // When disabled, nothing is launched, so no observer or update job runs.
        if (enabled) {
            scope.launch { FlowObserverLambda(this@LiveUpdatesManager)() }
            scope.launch { LiveUpdatesJobLambda(this@LiveUpdatesManager)() }
        }
    }

    fun resetMinPlayingTime() {
        // Does nothing when the manager is disabled.
        if (!enabled) return

        synchronized(lock) {
            val minPlayingTime = this.minPlayingTime

            // Resets only after the session has reached the first duration; for example, with
            // first set to 60 seconds, a playing time of 45 seconds leaves the pair unchanged.
            if (sessionTimer.getPlayingTime() >= minPlayingTime.first) {
                logger.logDebug("[LiveUpdates][Manager][resetMinPlayingTime]")

                // Keeps the second duration and zeroes the first.
                this.minPlayingTime = TimePair(
                    Duration.ZERO,
                    minPlayingTime.second
                )
            }
        }
    }

    // A null or empty list keeps the earlier floors for that ad type. The event goes out on every
    // call, with the previous floors as param and the arguments as passed as extra.
    fun updateFloors(interstitialFloors: List<Float>?, rewardedFloors: List<Float>?) {
        val prevInterstitialFloors = this.interstitialFloors
        val prevRewardedFloors = this.rewardedFloors

        if (interstitialFloors != null && interstitialFloors.size > 0) {
            this.interstitialFloors = interstitialFloors
        }

        if (rewardedFloors != null && rewardedFloors.size > 0) {
            this.rewardedFloors = rewardedFloors
        }

        eventTracker.track(
            "sk_floor_state",
            param = floorsToJson(
                interstitialFloors = prevInterstitialFloors,
                rewardedFloors = prevRewardedFloors
            ),
            extra = floorsToJson(
                interstitialFloors = interstitialFloors,
                rewardedFloors = rewardedFloors
            )
        )
    }

    // Interstitial ads: a loaded interstitial's network and price go to the live server.
    fun notifyInterstitialLoaded(network: String?, cpm: Double) {
        logger.logDebug("[LiveUpdates][Manager][notifyInterstitialLoaded] network=$network, cpm=$cpm")
        interactor.request(LiveUpdatesRequest.InterstitialLoaded(network, cpm))
    }

    companion object {
        /**
         * Returns null only when both lists are null; otherwise each non-null list gets its own
         * key. For example, interstitial [1.5, 2.0] and rewarded null give
         * {"interstitial_floor":[1.5,2.0]}.
         */
        fun floorsToJson(interstitialFloors: List<Float>?, rewardedFloors: List<Float>?): String? {
            if (interstitialFloors == null && rewardedFloors == null) {
                return null
            }

            val jsonObject = JsonObject()

            if (interstitialFloors != null) {
                jsonObject.add(
                    "interstitial_floor",
                    SharedGson.getGson().toJsonTree(interstitialFloors, FloatListTypeToken().type)
                )
            }

            if (rewardedFloors != null) {
                jsonObject.add(
                    "rewarded_floor",
                    SharedGson.getGson().toJsonTree(rewardedFloors, FloatListTypeToken2().type)
                )
            }

            return jsonObject.toString()
        }
    }

}
