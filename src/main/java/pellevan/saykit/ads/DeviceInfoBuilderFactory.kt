package pellevan.saykit.ads

object DeviceInfoBuilderFactory : () -> DeviceInfoBuilder {
    /**
     * Builds a new DeviceInfoBuilder over the locator's ServiceContainer on each call.
     */
    override fun invoke(): DeviceInfoBuilder {
        val c = ServiceLocator.serviceContainer.value
        return DeviceInfoBuilder(c)
    }
}
