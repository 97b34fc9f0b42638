package pellevan.saypromo

import android.app.Activity
import pellevan.saypromo.ad.AdInfo
import pellevan.saypromo.ad.DefaultAdSession
import pellevan.saypromo.ad.DestroyedState
import pellevan.saypromo.ad.DisplayedState
import pellevan.saypromo.ad.EmptyState
import pellevan.saypromo.ad.LoadedState
import pellevan.saypromo.ad.LoadingState

/** One SayPromo ad of a placement (SayPromo.createAd), run by its session. */
class SayPromoAd internal constructor(internal val session: DefaultAdSession) {
    /** Loads a new ad; the callback hears once whether it loaded. An ad loads once. */
    fun load(callback: SayPromoAdLoadCallback) = synchronized(session) {
        // In any state but empty, load returns at once and the callback is never called, so a
        // second load is a silent no-op.
        val state = session.state as? EmptyState ?: return@synchronized
        val info = AdInfo(session.currentDuration.value, state.key, state.id, state.placementInfo)
        // Set under the lock before dispatch, so a concurrent load finds the ad no longer empty
        // and returns.
        session.state = LoadingState(info, callback, null)
        session.dispatch(state.key)
    }

    /**
     * Shows the loaded ad on its screen over [activity]. The callback hears displayed, the first
     * click, completed and hidden, or an error (also when the ad is not loaded, or another is shown).
     */
    fun show(activity: Activity, callback: SayPromoAdShowCallback) {
        synchronized(session) {
            // When the ad is not loaded, the error goes out with an empty ad id and the state is
            // left unchanged.
            val state = session.state as? LoadedState ?: return callback.onError(SayPromoAdShowError("the ad is not loaded"), "")
            // Displayed is set before prepare, so a failing prepare is handled as a show error of
            // the displayed ad.
            session.state = DisplayedState(state.result, state.adInfo, callback)
            // False means the player loader is taken by another ad.
            if (!session.playerLoader.prepare(state.result, session)) {
                return session.onShowError(state.result, state.adInfo, callback, SayPromoAdShowError("another ad is being shown"))
            }
        }
        // Presenting runs outside the lock, so the session is not held while the screen opens.
        sayPromoContainer(activity).getPromoPresenter().present(activity)
    }
}

/** The ad's screen closed: the ad is used, the player loader lets it go and the callback hears hidden. */
internal fun DefaultAdSession.onHidden() {
    // Only a displayed ad becomes destroyed. A second hidden finds no displayed state and returns,
    // so hidden is heard once.
    val shown = synchronized(this) { (state as? DisplayedState)?.also { state = DestroyedState(it.adInfo) } } ?: return
    // Reset and the callback run outside the lock.
    playerLoader.reset()
    shown.dispatcher.onHidden(shown.result.ad)
}

/** The ad was watched to its end. */
internal fun DefaultAdSession.onCompleted() {
    // Completion leaves the state displayed; only hidden ends the ad.
    val shown = synchronized(this) { state as? DisplayedState } ?: return
    shown.dispatcher.onCompleted(shown.result.ad)
}

interface SayPromoTokenCallback {
    fun onSuccess(token: String)
    fun onError(errorMessage: String)
}

interface SayPromoAdLoadCallback {
    /** [ad] is the loaded ad's id. */
    fun onSuccess(ad: String)
    fun onError(error: SayPromoAdLoadError)
}

interface SayPromoAdShowCallback {
    fun onClick(ad: String)
    fun onDisplayed(ad: String)
    fun onHidden(ad: String)
    fun onError(error: SayPromoAdShowError, ad: String)

    /** The ad was watched to its end (a rewarded ad's reward). */
    fun onCompleted(ad: String) {}
}

/** Why an ad did not load, as its load callback hears it. */
sealed class SayPromoAdLoadError(val message: String) {
    class IoFile(message: String) : SayPromoAdLoadError(message)
    class IoServer(message: String) : SayPromoAdLoadError(message)
    class NoFill(message: String) : SayPromoAdLoadError(message)
    class NoInternet(message: String) : SayPromoAdLoadError(message)
    class NoSpace(message: String) : SayPromoAdLoadError(message)
    class Parse(message: String) : SayPromoAdLoadError(message)
    class Server(message: String) : SayPromoAdLoadError(message)
    class Unknown(message: String) : SayPromoAdLoadError(message)

    /**
     * Example: NoFill("no ad") prints as "NoFill: no ad".
     */
    override fun toString() = javaClass.simpleName + ": " + message
}

/** Why a loaded ad could not be shown. */
open class SayPromoAdShowError(val message: String)

/** A failure inside SayPromo: of the load (the ad server, the network, the storage) or of the player. */
sealed class SayPromoThrowable(message: String) : Exception(message) {
    class IoFile(message: String) : SayPromoThrowable(message)
    class IoServer(message: String) : SayPromoThrowable(message)
    class NoFill(message: String) : SayPromoThrowable(message)
    class NoInternet(message: String) : SayPromoThrowable(message)
    class NoSpace(message: String) : SayPromoThrowable(message)
    class Parse(message: String) : SayPromoThrowable(message)
    class Server(message: String) : SayPromoThrowable(message)
    class Video(message: String) : SayPromoThrowable(message)
    class Web(message: String) : SayPromoThrowable(message)
}
