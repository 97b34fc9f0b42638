package pellevan.saypromo

import pellevan.saypromo.ad.AdInfo
import pellevan.saypromo.ad.AdSession2
import pellevan.saypromo.ad.EmptyState
import pellevan.saypromo.ad.LoadingState

/** One SayPromo ad of a placement (SayPromo.createAd), run by its session. */
class SayPromoAd internal constructor(internal val session: AdSession2) {
    /** Loads a new ad; the callback hears once whether it loaded. An ad loads once. */
    fun load(callback: SayPromoAdLoadCallback) = synchronized(session) {
        val state = session.state as? EmptyState ?: return@synchronized
        val info = AdInfo(session.currentDuration.value, state.key, state.params, state.placementInfo)
        session.state = LoadingState(info, callback, null)
        session.dispatch(state.key)
    }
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
