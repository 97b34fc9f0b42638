/*
 * Each call builds a ServiceModule around the locator's shared service container.
 */
package pellevan.saykit.ads

object ServiceModuleProvider : () -> Any {
    override fun invoke(): Any {
        return ServiceModule(ServiceLocator.serviceContainer.value)
    }
}
