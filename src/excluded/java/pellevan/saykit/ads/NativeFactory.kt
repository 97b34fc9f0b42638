/*
 * Factory that makes a NativeComponent over the shared service container.
 */
package pellevan.saykit.ads

internal object NativeFactory : () -> Any {
    override fun invoke(): Any = NativeComponent(ServiceLocator.serviceContainer)
}
