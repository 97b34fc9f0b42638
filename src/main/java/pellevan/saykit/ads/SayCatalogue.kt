package pellevan.saykit.ads

import kotlinx.coroutines.withContext
import pellevan.saykit.SayKitSayCatalogShownCallback

/**
 * Shows the catalogue at [placement] on the game's activity (on the main thread). The remote
 * config's disable_say_catalogue_cache keeps the page out of the web view's cache.
 */
internal fun showCatalogue(wrapper: CatalogueManagerWrapper, placement: String, params: String) {
    // Without an activity it only logs a warning and shows nothing.
    val activity = ActivityHolder.activity ?: return wrapper.logger.logWarning("[SayCatalogueManager][show] no activity")
    // Caching is used only when FlagUtils does not count the flag as enabled, and the flag starts
    // at 1.
    val cache = !FlagUtils.isEnabled(SayKitManager.config().runtime.disable_say_catalogue_cache)
    wrapper.catalogueManager.show(activity, placement, params, cache)
}

/** Runs the game's shown callback in the callbacks' context, as the other game callbacks run (invokeGameCallback). */
internal suspend fun invokeSayCatalogShownCallback(
    callback: SayKitSayCatalogShownCallback, placement: String, wrapper: CatalogueManagerWrapper, tag: String,
) = withContext(wrapper.coroutineContexts.callbackContext) { invokeGameCallback(tag) { callback(placement) } }
