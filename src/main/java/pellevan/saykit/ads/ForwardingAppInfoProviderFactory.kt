/*
 * Factory that builds a ForwardingAppInfoProvider from the shared container's value.
 */
package pellevan.saykit.ads

internal object ForwardingAppInfoProviderFactory : () -> ForwardingAppInfoProvider {
    override fun invoke(): ForwardingAppInfoProvider = ForwardingAppInfoProvider(ServiceLocator.serviceContainer.value)
}
