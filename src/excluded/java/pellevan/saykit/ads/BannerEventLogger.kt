/*
 * Writes each banner native event to the owner's logger, tagged by event type: load failures as
 * warnings; clicks, loads and revenue payments as debug lines.
 */
package pellevan.saykit.ads

internal class BannerEventLogger(
    private val owner: AdBannerNativeLoader
) {

    suspend operator fun invoke(event: BannerNativeEvent) {
        // Only the four listed subtypes produce a line; any other event reaches the else branch
        // and is ignored.
        when(event) {
            is BannerNativeClicked -> {
                owner.dependencies.logger.logDebug("[AdBannerNativeLoader][event] Clicked")
            }
            is BannerNativeLoadFailed -> {
                owner.dependencies.logger.logWarning("[AdBannerNativeLoader][event] LoadFailed")
            }
            is BannerNativeLoaded -> {
                owner.dependencies.logger.logDebug("[AdBannerNativeLoader][event] Loaded")
            }
            is BannerNativeRevenuePaid -> {
                owner.dependencies.logger.logDebug("[AdBannerNativeLoader][event] RevenuePaid")
            }
            else -> Unit
        }
    }

}
