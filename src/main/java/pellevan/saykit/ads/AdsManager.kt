package pellevan.saykit.ads

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The ads' state: ready once MAX has started after the consent decision ([AdsListeners]), the
 * banner that the game asked for, and the services that the ads' handlers use.
 */
object AdsManager {
    @JvmField val instance = this

    @JvmField val initialized = MutableStateFlow(false)
    val adsReady: StateFlow<Boolean> get() = initialized

    /** Whether the game wants the banner shown. */
    @JvmField var bannerRequested = false

    val banner: AdBannerManager get() = ServiceLocator.adBannerManager.value

    @JvmStatic fun getAnalytics(): ForwardingCoroutineComponents = ServiceLocator.analytics.value
    @JvmStatic fun getLogger(): Logger = ServiceLocator.logger.value
    @JvmStatic fun getDispatchers(): LogicDispatchers = ServiceLocator.dispatchers.value

    fun showBanner() {
        bannerRequested = true
        banner.show()
    }

    /** The game went to the background (true) or came back: the banner's refresh follows. */
    @JvmStatic fun setPaused(paused: Boolean) = banner.setPaused(paused)

    /** Runs once MAX has started: the banner gets MAX's SDK and the APS slots. */
    suspend fun onInitHook() = AdSdkInitLambda()()

    // No rewarded or interstitial loader is in the build: none is ready or loading, and none starts.
    @JvmStatic fun hasRewarded(placement: String, x: Boolean, y: Int): Boolean = false
    @JvmStatic fun isRewardedLoading(): Boolean = false
    @JvmStatic fun loadRewarded(): Boolean = false
    @JvmStatic fun hasInterstitial(placement: String?, x: Int): Boolean = false
    @JvmStatic fun loadInterstitial(): Boolean = false
}
