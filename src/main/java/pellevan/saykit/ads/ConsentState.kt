package pellevan.saykit.ads

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The user's consent decision: settled ([isReady]) and given ([hasConsent]), both read and written
 * under [lock]; [settled] turns true once the decision is settled.
 */
object ConsentState {
    @JvmField val lock = Any()
    @JvmField var isReady = false
    @JvmField var hasConsent = false
    /**
     * Set true only after isReady and hasConsent are written, so a collector seeing true finds
     * them set.
     */
    @JvmField val settled = MutableStateFlow(false)
}
