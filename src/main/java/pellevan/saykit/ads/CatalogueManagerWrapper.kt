/*
 * Connects the platform catalogue manager to analytics and to a caller's shown callback, using
 * dependencies delegated from the service container. Construction registers an event callback,
 * which forwards each catalogue event name and its JSON to analytics. show() first sets the shown
 * callback and then opens the catalogue on the main dispatcher, so the placement reported as shown
 * reaches the callback given to that call. The shown callback runs on a coroutine launched in the
 * wrapper's scope, not on the thread that reported it.
 */
package pellevan.saykit.ads

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pellevan.saykit.SayKitSayCatalogShownCallback
import pellevan.shared.platform.CatalogueManager

internal class CatalogueManagerWrapper(
        dependencies: ServiceContainer
) : CatalogueDependencies by dependencies {
    companion object {
        private fun logCatalogueEvent(wrapper: CatalogueManagerWrapper, eventName: String, json: String) {
            EventLogger.log(wrapper.analytics, eventName, param = json)
        }

        private fun notifyShown(wrapper: CatalogueManagerWrapper, callback: SayKitSayCatalogShownCallback?, placement: String) {
            val msg = "[SayCatalogueManager][callSayCatalogShownCallback] placement=$placement"
            wrapper.logger.logDebug(msg)
            // A null callback still produces the debug log, but nothing is launched for it.
            callback?.let { cb ->
                wrapper.scope.launch {
                    invokeSayCatalogShownCallback(cb, placement, wrapper, msg)
                }
            }
        }
    }

    init {
        catalogueManager.setEventCallback(CatalogueManager.EventCallback { eventName, json -> CatalogueManagerWrapper.logCatalogueEvent(this@CatalogueManagerWrapper, eventName, json) })
    }

    suspend fun show(placement: String, params: String, callback: SayKitSayCatalogShownCallback?) {
        logger.logDebug("[SayCatalogueManager][show] placement=$placement, params=$params")
        catalogueManager.setShownCallback(CatalogueManager.ShownCallback { shownPlacement -> CatalogueManagerWrapper.notifyShown(this@CatalogueManagerWrapper, callback, shownPlacement) })
        withContext(coroutineContexts.mainDispatcher) { showCatalogue(this@CatalogueManagerWrapper, placement, params) }
    }
}
