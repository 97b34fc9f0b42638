package pellevan.saykit.ads

object DeviceInfoBuilderFactory : () -> DeviceInfoBuilder {
    /**
     * Builds a new DeviceInfoBuilder on each call; the cast throws if the locator holds something
     * other than a ServiceContainer.
     */
    override fun invoke(): DeviceInfoBuilder {
        val c = ServiceLocator.serviceContainer.value as ServiceContainer
        return DeviceInfoBuilder(c)
    }
}
