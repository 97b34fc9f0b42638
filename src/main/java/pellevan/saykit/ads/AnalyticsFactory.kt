package pellevan.saykit.ads

internal object AnalyticsFactory : () -> Any {
    /**
     * Built from whichever container ServiceLocator holds at call time.
     */
    override fun invoke(): Any = ForwardingNetworkComponents(ServiceLocator.serviceContainer.value)
}
