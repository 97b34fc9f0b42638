package pellevan.saykit.ads;

import kotlinx.coroutines.CoroutineScope;
import pellevan.shared.platform.CatalogueManager;

/**
 * Lists what the Say catalogue's wrapper needs: analytics, the logger, a scope, the catalogue and
 * the dispatchers.
 */
public interface CatalogueDependencies {
    /**
     * Analytics comes as ForwardingCoroutineComponents, the type the consent dependencies also
     * use.
     */
    ForwardingCoroutineComponents getAnalytics();

    Logger getLogger();

    CoroutineScope getScope();

    CatalogueManager getCatalogueManager();

    LogicDispatchers getCoroutineContexts();
}
