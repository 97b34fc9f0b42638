/*
 * Factory that makes a RuntimeComponent over the shared service container.
 */
package pellevan.saykit.ads

internal object RuntimeFactory : () -> Any {
    override fun invoke(): Any = RuntimeComponent(ServiceLocator.serviceContainer)
}
