package pellevan.saykit.ads

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import pellevan.shared.util.serverUrl

/** What asks the live server for updates; [kind] names it to the server. */
sealed class LiveUpdatesRequest(val kind: String) {
    /** The live-updates timer ticked. */
    object Timer : LiveUpdatesRequest("timer")

    /** An interstitial loaded from [network] at [cpm]. */
    class InterstitialLoaded(val network: String?, val cpm: Double) : LiveUpdatesRequest("interstitial_loaded")

    /** The manager started. */
    object Startup : LiveUpdatesRequest("startup")

    /** The game came back to the foreground. */
    object Foreground : LiveUpdatesRequest("foreground")
}

/** The last loaded interstitial's network and price, which each later request sends. */
class LiveUpdatesPrice(val network: String?, val cpm: Double)

/**
 * The live server's answer, each part optional: the interstitial floors, the rewarded floors,
 * both as a pair (first interstitial, second rewarded), and the config.
 */
class LiveUpdatesResponse(
    val interstitial: List<Float>?,
    val rewarded: List<Float>?,
    val pair: Pair<List<Float>?, List<Float>?>?,
    val config: LiveUpdatesConfig?,
)

/**
 * The live server's side of live updates: one request at a time (under [lock]), the last loaded
 * interstitial's price, and the [updates] that the answers make, which the manager applies.
 */
class LiveUpdatesInteractor(val manager: LiveUpdatesManager) {
    val lock = Mutex()
    val enabled: Boolean get() = manager.enabled
    var lastPrice: LiveUpdatesPrice? = null
    /**
     * With no replay or buffer, emit waits until every subscriber takes the update, and an update
     * emitted with no subscriber is lost.
     */
    val updates = MutableSharedFlow<Payload>()

    /** Asks the live server, in the manager's scope. */
    fun request(request: LiveUpdatesRequest) {
        // Returns at once. The job runs in the manager's scope and ends if that scope is
        // cancelled.
        manager.scope.launch { LiveUpdatesRequestJob(this@LiveUpdatesInteractor, request).run() }
    }

    suspend fun applyFloors(floors: List<Float>?) {
        // Interstitial floors go in the pair's first slot and rewarded floors in the second. A
        // null list sends nothing.
        if (floors != null) updates.emit(ListPair(floors, null))
    }

    suspend fun applyRewardedFloors(floors: List<Float>?) {
        if (floors != null) updates.emit(ListPair(null, floors))
    }

    suspend fun applyConfig(config: LiveUpdatesConfig?) {
        if (config == null) return
        // A config always sends the skip params, and sends the timer only when it has a positive
        // time.
        updates.emit(config.skipParams())
        config.timerTime()?.let { updates.emit(it) }
    }

    fun finish() = manager.logger.logDebug("[LiveUpdates][Interactor][finish]")
}

/**
 * Applies the live server's updates to the manager. Once it listens it asks the server (Startup),
 * and again each time the game comes back to the foreground.
 */
internal class LiveUpdatesJobLambda(private val owner: LiveUpdatesManager) {
    suspend operator fun invoke() {
        val interactor = owner.interactor
        owner.scope.launch {
            // drop(1) skips the first value, so the state at the start does not count as a return
            // to the foreground.
            ServiceLocator.appLifecycleObserver.value.foreground.drop(1).filter { it }
                .collect { interactor.request(LiveUpdatesRequest.Foreground) }
        }
        // Startup is requested only once the collector is subscribed, so its updates are not
        // emitted with no one listening.
        interactor.updates.onSubscription { interactor.request(LiveUpdatesRequest.Startup) }
            .collect(LiveUpdatesEventCollector(owner))
    }
}

/** One tick of the live-updates timer: asks the live server and waits for its answer. */
class TickWork(private val manager: LiveUpdatesManager) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs the job in the caller's coroutine rather than launching it. The given scope is not
     * used.
     */
    override suspend fun invoke(scope: CoroutineScope) =
        LiveUpdatesRequestJob(manager.interactor, LiveUpdatesRequest.Timer).run()
}

/**
 * The live-updates timer: [flow] ticks each time the session's playing time has grown by [time],
 * which the live server sets (five minutes until it does).
 */
class LiveUpdatesTimer(private val sessionTimer: PlayingTimeTracker) {
    @Volatile
    @set:JvmName("setTime")
    var time: Duration = 5.minutes

    val flow: Flow<Unit> = flow {
        // Counts from the playing time at the last tick. With time 5 minutes and the last tick at
        // 12 minutes of play, the next tick comes at 17 minutes.
        var last = sessionTimer.getPlayingTime()
        while (true) {
            // A shortened time can make left zero or negative, and the tick then comes at once.
            val left = time - (sessionTimer.getPlayingTime() - last)
            // Looks again each second, so that a new time counts at once.
            if (left > Duration.ZERO) {
                delay(left.coerceAtMost(1.seconds))
            } else {
                // last is reset before emit. Playing time spent while the tick is handled
                // therefore counts toward the next interval.
                last = sessionTimer.getPlayingTime()
                emit(Unit)
            }
        }
    }
}

/** The live server's live updates: posts what asks for them, and reads the answer. */
class AndroidApi(private val services: ServiceContainer) {
    suspend fun fetch(values: LabeledValue): LiveUpdatesResponse? = try {
        // The request's fields become the JSON body, with app_key added beside them.
        val body = SharedGson.getGson().toJsonTree(values).asJsonObject
        body.addProperty("app_key", SayKitManager.config.appKey)
        val url = serverUrl("https://live.api-host.example/live/updates").toHttpUrl()
        // The download runs on the default dispatcher, off the caller's thread.
        val answer = withContext(services.coroutineContexts.defaultDispatcher) {
            DownloadSourceAction(services, url, body.toString())()
        }
        SharedGson.getGson().fromJson(answer, LiveUpdatesResponse::class.java)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // No answer: nothing changes.
        services.logger.logException("[LiveUpdates][Api][fetch]", e)
        services.analytics().trackEvent("sk_exception", "[LiveUpdates][Api][fetch]", e.message)
        null
    }
}
