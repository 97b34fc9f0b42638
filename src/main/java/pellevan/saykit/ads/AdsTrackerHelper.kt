package pellevan.saykit.ads

/** How long a full-screen ad stayed, in seconds, as its close reports it; the tree gives it no sink but the log. */
object AdsTrackerHelper {
    /**
     * Only logs the value; nothing else reads it, and any number is logged as is.
     */
    fun track(seconds: Int) = ServiceLocator.logger.value.logDebug("[AdsTrackerHelper][track] seconds=$seconds")
}
