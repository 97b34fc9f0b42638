package pellevan.saykit.ads

/**
 * Each call builds a ServiceContainer from the locator's application.
 */
object ServiceContainerFactory : () -> ServiceContainer {
    override fun invoke(): ServiceContainer {
        return ServiceContainer(ServiceLocator.application.value)
    }
}
