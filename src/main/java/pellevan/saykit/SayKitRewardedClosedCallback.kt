package pellevan.saykit

/** The game's callback, run when the rewarded ad that it asked for is closed: [rewarded] if it was watched to the reward. */
fun interface SayKitRewardedClosedCallback {
    /**
     * rewarded is also false when no rewarded ad was ready to show.
     */
    fun onRewardedClosed(rewarded: Boolean)
}
