package pellevan.saykit.ads

/**
 * Each call builds a new wrapper from the current container.
 */
object DelegatingCoreServicesProvider {
    operator fun invoke(): DelegatingCoreServices {
        return DelegatingCoreServices(ServiceLocator.serviceContainer.value)
    }
}
