package pellevan.saykit.ads;

/**
 * Groups logging, dispatchers, analytics and the consent popup's launcher.
 */
public interface ConsentLaunchDependencies {
    Logger getLogger();

    LogicDispatchers getCoroutineContexts();

    ForwardingCoroutineComponents getAnalytics();

    /**
     * ConsentManager hands these to ConsentLaunchLambda through
     * DelegatingConsentLaunchDependencies.
     */
    ConsentLauncher getConsentLauncher();
}
