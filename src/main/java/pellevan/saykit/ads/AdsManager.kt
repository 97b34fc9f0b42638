package pellevan.saykit.ads

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** WIP */
object AdsManager {
    @JvmField val initialized = MutableStateFlow(false)
    val adsReady: StateFlow<Boolean> get() = initialized

    @JvmField var bannerRequested = false

    val banner: AdBannerManager get() = TODO()

    fun showBanner(): Unit = TODO()

    @JvmStatic fun setPaused(paused: Boolean): Unit = TODO()

    @JvmStatic fun hasRewarded(placement: String, x: Boolean, y: Int): Boolean = TODO()
    @JvmStatic fun isRewardedLoading(): Boolean = TODO()
    @JvmStatic fun loadRewarded(): Boolean = TODO()
    @JvmStatic fun hasInterstitial(placement: String?, x: Int): Boolean = TODO()
    @JvmStatic fun loadInterstitial(): Boolean = TODO()
}

class AdBannerManager {
    fun hide(): Unit = TODO()
}
