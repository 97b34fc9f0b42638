package pellevan.saykit.ads

/**
 * Each call builds a new manager from the current container.
 */
object LiveUpdatesManagerProvider {
    operator fun invoke(): LiveUpdatesManager {
        return LiveUpdatesManager(ServiceLocator.serviceContainer.value)
    }
}
