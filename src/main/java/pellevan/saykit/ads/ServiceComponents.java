/*
 * Declares getters for the coroutine scope and dispatchers, network components, update dialog
 * host, logger, analytics, app info provider and localization source.
 */
package pellevan.saykit.ads;

public interface ServiceComponents {

    CoroutineScopeProvider getCoroutineScopeProvider();

    ForwardingNetworkComponents getNetworkComponents();

    LogicDispatchers getCoroutineContexts();

    UpdateDialogHost getUpdateDialogHost();

    Logger getLogger();

    ForwardingCoroutineComponents getAnalytics();

    ForwardingAppInfoProvider getAppInfoProvider();

    LocalizationSource getLocalizationSource();
}
