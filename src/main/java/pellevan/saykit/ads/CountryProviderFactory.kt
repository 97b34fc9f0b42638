/*
 * Builds a new CountryProvider from the shared service container on every call.
 */
package pellevan.saykit.ads

object CountryProviderFactory {
    operator fun invoke(): CountryProvider {
        return CountryProvider(ServiceLocator.serviceContainer.value)
    }
}
