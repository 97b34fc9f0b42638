package pellevan.saykit.ads

/**
 * Each call creates a new ServiceContainer.
 */
object DefaultStateProvider : () -> Any {
    override fun invoke(): Any {
        return ServiceContainer(ServiceLocator.application.value)
    }
}
