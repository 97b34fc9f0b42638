package pellevan.saykit.ads

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The app-update popup. Where the remote config asks for it (`show_app_update_popup` 1), it shows
 * the popup with the game's messages `sk_app_update_title`, `sk_app_update_description` and
 * `sk_app_update_button`, and hands each click of its button to [AppUpdateClickCollector].
 */
class AppUpdateManager(container: ServiceContainer) {
    @JvmField val delegate: ServiceComponents = container

    suspend fun showIfNeeded() {
        // Any value other than 1 returns at once and shows nothing.
        if (RemoteConfigManager.config.runtime.show_app_update_popup != 1) return
        delegate.logger.logDebug("[AppUpdateManager][show]")
        val texts = delegate.localizationSource
        val host = delegate.updateDialogHost
        withContext(delegate.coroutineContexts.mainDispatcher) {
            // Collection starts before the popup shows, so no click is lost; withContext returns
            // only once this collection ends.
            launch { host.clicks.collect(AppUpdateClickCollector(this@AppUpdateManager)) }
            host.showUpdateDialog(
                LocalizationText.getText(texts, "sk_app_update_title"),
                LocalizationText.getText(texts, "sk_app_update_description"),
                LocalizationText.getText(texts, "sk_app_update_button"),
            )
        }
    }
}
