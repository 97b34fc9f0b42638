/*
 * Factory that builds ForwardingNetworkComponents from the shared container's value.
 */
package pellevan.saykit.ads

internal object AnalyticsFactory : () -> ForwardingNetworkComponents {
    override fun invoke(): ForwardingNetworkComponents = ForwardingNetworkComponents(ServiceLocator.serviceContainer.value)
}
