package pellevan.saykit

/** The game's callback, run when the interstitial that it asked for is closed (or could not show). */
fun interface SayKitInterstitialClosedCallback {
    /**
     * Also runs at once when no interstitial was ready to show.
     */
    fun onInterstitialClosed()
}
