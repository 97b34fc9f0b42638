/*
 * Hides the banner by logging and then setting the shared banner manager's visibility state to
 * false.
 */
package pellevan.saykit.ads

internal class HideBannerLambda {
    operator fun invoke() {
        val bannerManager = ServiceLocator.bannerManager.value
        bannerManager.services.logger.logDebug("[AdBannerManager][hide]")
        bannerManager.bannerVisible.value = false
    }
}
