/*
 * Shows the banner: it logs through the manager's delegate and then sets the manager's visible
 * value to true.
 */
package pellevan.saykit.ads

internal class BannerShowLambda {
    operator fun invoke() {
        val instance = ServiceLocator.adBannerManager.value
        val manager = instance.delegate
        manager.logger.debug("[AdBannerManager][show]")
        instance.visible.value = true
    }
}
