package pellevan.saypromo.ad

import kotlin.time.Duration
import okhttp3.HttpUrl
import pellevan.saypromo.SayPromoAdLoadCallback
import pellevan.saypromo.SayPromoAdShowCallback

/** The state of one ad's session (DefaultAdSession): Empty, Loading, Loaded, Displayed, Destroyed. */
sealed class AdState {
    /** The ad's info; none before the load starts. */
    abstract val adInfo: AdInfo?
}

/** A new ad: [key] is the bid response it loads (none without a bid), [id] its id, [placementInfo] its placement. */
class EmptyState(val key: String?, val id: String, val placementInfo: String) : AdState() {
    /**
     * LoadJob reads this null and returns without loading.
     */
    override val adInfo: AdInfo? get() = null
}

/** A load runs; [response] is the ad server's response once read, whose creatives are being stored. */
class LoadingState(override val adInfo: AdInfo, val dispatcher: SayPromoAdLoadCallback, @Volatile var response: AdResponse?) : AdState()

class LoadedState(val result: AdResponse, override val adInfo: AdInfo) : AdState()

class DisplayedState(val result: AdResponse, override val adInfo: AdInfo, val dispatcher: SayPromoAdShowCallback) : AdState()

class DestroyedState(override val adInfo: AdInfo) : AdState()

/** What the debug events tell of an ad: when its load started, its id and its placement. */
open class AdContext(@get:JvmName("getStartTime") val startTime: Duration, @JvmField val id: String, @JvmField val place: String)

/** An ad as its session knows it once the load starts (see [EmptyState] for the fields). */
class AdInfo(startTime: Duration, val key: String?, id: String, val placementInfo: String) :
    AdContext(startTime, id, placementInfo)

/**
 * One load of a session's ad through the ad loader: the result goes to the session, which drops
 * it unless the session is still loading.
 */
internal class LoadJob(private val session: DefaultAdSession, private val key: String?) {
    suspend operator fun invoke() {
        // A state with no info, the Empty one, means there is nothing to load.
        val info = session.state.adInfo ?: return
        try {
            // The session, not the job, drops a result that arrives after it left Loading. The
            // response is kept only while the session is still loading.
            session.onLoadSuccess(session.adLoader.load(info, key) { response ->
                synchronized(session) { (session.state as? LoadingState)?.response = response }
            })
        } catch (e: Throwable) {
            // Every throwable, cancellation included, ends up here. onLoadError maps it to a load
            // error or drops it.
            session.onLoadError(e)
        }
    }
}

/**
 * Lets the session write LoadJob(key) as if it were a nested class.
 */
internal fun DefaultAdSession.LoadJob(key: String?) = LoadJob(this, key)

/** Sets each query parameter of [url] that holds [placeholder] to its value with [value] in its place. */
fun HttpUrl.Builder.replacePlaceholder(url: HttpUrl, placeholder: String, value: String): HttpUrl.Builder = apply {
    // Values are read from url, not from the builder. Example: p=a__ORIGIN__b with "video" becomes
    // p=avideob, and every occurrence is replaced.
    for (name in url.queryParameterNames) {
        // A parameter present without a value has nothing to replace.
        val old = url.queryParameter(name) ?: continue
        if (placeholder in old) setQueryParameter(name, old.replace(placeholder, value))
    }
}

/**
 * With no message, the class's simple name stands in, e.g. "NoFill" or "IOException".
 */
fun Throwable.toMessage(): String = message ?: javaClass.simpleName
