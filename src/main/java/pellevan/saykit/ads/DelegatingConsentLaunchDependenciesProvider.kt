/*
 * Builds a new DelegatingConsentLaunchDependencies over the service container on every call.
 */
package pellevan.saykit.ads

object DelegatingConsentLaunchDependenciesProvider {
    operator fun invoke(): DelegatingConsentLaunchDependencies {
        return DelegatingConsentLaunchDependencies(ServiceLocator.serviceContainer.value)
    }
}
