/*
 * Factory that makes a GsonDelegate over the shared service container.
 */
package pellevan.saykit.ads

internal object ConfigFactory : () -> Any {
    override fun invoke(): Any = GsonDelegate(ServiceLocator.serviceContainer)
}
