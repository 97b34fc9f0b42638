/*
 * Drives one ad through its states and reports each step through debugReporter and the state's
 * dispatcher. Load results arrive through onLoadSuccess and onLoadError, which act only in
 * LoadingState. Display, click and custom events from the view act only in DisplayedState; in any
 * other state they are logged as request_invalid_state. Every read and change of state happens
 * under the session's own lock. Each failure path moves to DestroyedState and calls dispatch with
 * the ad's key, which launches a LoadJob on the background dispatcher.
 */
package pellevan.saypromo.ad

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pellevan.saypromo.SayPromoAdLoadError
import pellevan.saypromo.SayPromoAdShowCallback
import pellevan.saypromo.SayPromoAdShowError
import pellevan.saypromo.SayPromoThrowable
import pellevan.shared.util.DefaultCoroutineScope
import pellevan.shared.util.asString
import pellevan.shared.util.clear
import pellevan.shared.util.ignoreErrorCoroutineContext
import pellevan.shared.util.nonCancelableCoroutineContext
import pellevan.shared.util.orEmpty

internal class DefaultAdSession(state: EmptyState, private val provider: ServiceProvider) : AdSession, ServiceProvider by provider {

    internal var state: AdState = state

    // Only the first click of a displayed ad is reported.
    private var clicked = false

    /**
     * Holds the coroutine launched by dispatch; dispatch calls clear on it before each launch.
     */
    val scope: CoroutineScope = DefaultCoroutineScope()

    /**
     * Reports a click at page coordinates. For x=12.5, y=40.0 and place "banner", the debug extra
     * is "x=12.5, y=40.0, place=banner". The click URL gets the place passed for __ORIGIN__, plus
     * client_time, x and y query parameters.
     */
    fun onClick(x: Float, y: Float, place: String) = synchronized(this) {
        when (val current = state) {
            is DisplayedState -> {
                if (!clicked) {
                    clicked = true
                    val clickUrl = current.result.clickUrl
                    debugReporter.enqueue(
                        clickUrl.newBuilder().replacePlaceholder(clickUrl, "__ORIGIN__", place)
                            .setQueryParameter("client_time", clientTime.orEmpty)
                            .setQueryParameter("x", x.asString).setQueryParameter("y", y.asString).build()
                    )
                    trackEventWithExtra(current.adInfo, "view_click", "x=$x, y=$y, place=$place")
                    // The app callback runs last, after the URL and the event are queued, and the
                    // session lock is still held.
                    current.dispatcher.onClick(current.result.ad)
                }
            }
            else -> logInvalidState(current, "onClick")
        }
    }

    /**
     * Unlike clicks, impressions are not filtered, so each call in DisplayedState queues the URL
     * again.
     */
    fun onDisplayed() = synchronized(this) {
        when (val current = state) {
            is DisplayedState -> {
                debugReporter.enqueue(
                    current.result.impressionUrl.newBuilder().setQueryParameter("client_time", clientTime.orEmpty).build()
                )
                trackEvent(current.adInfo, "view_impression")
                current.dispatcher.onDisplayed(current.result.ad)
            }

            else -> logInvalidState(current, "onDisplayed")
        }
    }

    /**
     * Fills __EVENT__ and __EXTRA__ in the event URL, but the debug event carries only the event
     * name.
     */
    fun onEvent(event: String, extra: String) = synchronized(this) {
        when (val current = state) {
            is DisplayedState -> {
                val eventUrl = current.result.eventUrl
                debugReporter.enqueue(
                    eventUrl.newBuilder().replacePlaceholder(eventUrl, "__EVENT__", event).replacePlaceholder(eventUrl, "__EXTRA__", extra)
                        .setQueryParameter("client_time", clientTime.orEmpty).build()
                )
                trackEventWithExtra(current.adInfo, "view_event", event)
            }

            else -> logInvalidState(current, "onEvent")
        }
    }

    /**
     * The key may be null and is passed to LoadJob unchanged. The job runs on the background
     * dispatcher with ignoreErrorCoroutineContext and nonCancelableCoroutineContext added.
     */
    fun dispatch(key: String?) {
        scope.clear()
        scope.launch(dispatchers.background + ignoreErrorCoroutineContext + nonCancelableCoroutineContext) {
            LoadJob(key).invoke()
        }
    }

    /**
     * Does nothing without a response. Otherwise it queues the error URL, and a null extra becomes
     * an empty value through orEmpty.
     */
    private fun trackUrl(response: AdResponse?, extra: String?) {
        if (response == null) return
        debugReporter.enqueue(
            response.errorUrl.newBuilder().setQueryParameter("client_time", clientTime.orEmpty)
                .setQueryParameter("extra", extra.orEmpty).build()
        )
    }

    /**
     * Only the state change takes the session lock. The following steps run outside it, in this
     * order: tracking, clearing the player loader's current request under that loader's own lock,
     * the reload and the callback. So the caller's onError runs after the next load has been
     * launched.
     */
    fun onShowError(response: AdResponse, info: AdInfo, callback: SayPromoAdShowCallback, error: SayPromoAdShowError) {
        synchronized(this) { state = DestroyedState(info) }
        trackUrl(response, error.message)
        trackEventWithExtra(info, "view_error", error.message)
        val playerLoader = provider.playerLoader
        synchronized(playerLoader) {
            playerLoader.currentRequest = null
        }
        dispatch(info.key)
        callback.onError(error, response.ad)
    }

    /**
     * The whole transition runs under the session lock. A result that arrives after
     * the session has left Loading has no effect.
     */
    fun onLoadError(e: Throwable) = synchronized(this) {
        val current = state
        if (current is LoadingState) {
            val info = current.adInfo
            state = DestroyedState(info)
            // Maps each SayPromoThrowable subtype to the load error of the same name. Any other
            // Throwable, such as a plain IOException, becomes Unknown.
            val loadError = when (e) {
                is SayPromoThrowable.IoFile     -> SayPromoAdLoadError.IoFile(e.toMessage())
                is SayPromoThrowable.IoServer   -> SayPromoAdLoadError.IoServer(e.toMessage())
                is SayPromoThrowable.NoFill     -> SayPromoAdLoadError.NoFill(e.toMessage())
                is SayPromoThrowable.NoInternet -> SayPromoAdLoadError.NoInternet(e.toMessage())
                is SayPromoThrowable.NoSpace    -> SayPromoAdLoadError.NoSpace(e.toMessage())
                is SayPromoThrowable.Parse      -> SayPromoAdLoadError.Parse(e.toMessage())
                is SayPromoThrowable.Server     -> SayPromoAdLoadError.Server(e.toMessage())
                else                            -> SayPromoAdLoadError.Unknown(e.toMessage())
            }
            trackUrl(current.response, loadError.message)
            trackEvent(info, "request_end_error")
            // For a NoFill failure this sends request_end_error and then request_error_no_fill,
            // with the error message as extra.
            trackEventWithExtra(info, when (loadError) {
                is SayPromoAdLoadError.IoFile     -> "request_error_io_file"
                is SayPromoAdLoadError.IoServer   -> "request_error_io_server"
                is SayPromoAdLoadError.NoFill     -> "request_error_no_fill"
                is SayPromoAdLoadError.NoInternet -> "request_error_no_internet"
                is SayPromoAdLoadError.NoSpace    -> "request_error_no_space"
                is SayPromoAdLoadError.Parse      -> "request_error_parse"
                is SayPromoAdLoadError.Server     -> "request_error_server"
                else                              -> "request_error_unknown"
            }, loadError.message)
            // State is already Destroyed here, so a repeated onLoadError or onLoadSuccess is
            // ignored unless the state is set to LoadingState again.
            dispatch(info.key)
            current.dispatcher.onError(loadError)
        }
    }

    /**
     * Calls in any state other than Loading are dropped without logging, unlike the view
     * callbacks.
     */
    fun onLoadSuccess(result: AdResponse) = synchronized(this) {
        val current = state
        if (current is LoadingState) {
            val info = current.adInfo
            state = LoadedState(result, info)
            debugReporter.enqueue(
                result.loadedUrl.newBuilder().setQueryParameter("client_time", clientTime.orEmpty).build()
            )
            trackEvent(info, "request_end_success")
            current.dispatcher.onSuccess(result.ad)
        }
    }

    private fun trackEvent(info: AdInfo, event: String) {
        debugReporter.sendDebugEvent(info, event, null)
    }

    private fun trackEventWithExtra(info: AdInfo, event: String, extra: String?) {
        debugReporter.sendDebugEvent(info, event, extra)
    }

    /**
     * EmptyState carries no AdInfo, so one is built from the current duration and the state's key,
     * id and placementInfo. For onEvent called in LoadedState, the extra is "onEvent: Loaded".
     */
    private fun logInvalidState(current: AdState, message: String) {
        val info = when (current) {
            is EmptyState     -> AdInfo(currentDuration.value, current.key, current.id, current.placementInfo)
            is LoadingState   -> current.adInfo
            is LoadedState    -> current.adInfo
            is DisplayedState -> current.adInfo
            is DestroyedState -> current.adInfo
        }
        val name = when (current) {
            is EmptyState     -> "Empty"
            is LoadingState   -> "Loading"
            is LoadedState    -> "Loaded"
            is DisplayedState -> "Displayed"
            is DestroyedState -> "Destroyed"
        }
        trackEventWithExtra(info, "request_invalid_state", "$message: $name")
    }

    /**
     * Formats the current duration. Callers turn null into an empty query value through orEmpty.
     */
    val clientTime: String?
        get() = dateTimeFormatter.format(currentDuration.value)
}
