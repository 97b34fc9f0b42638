package pellevan.saykit.ads

internal object ForwardingAppInfoProviderFactory : () -> Any {
    /**
     * Built from whichever container ServiceLocator holds at call time.
     */
    override fun invoke(): Any = ForwardingAppInfoProvider(ServiceLocator.serviceContainer.value)
}
