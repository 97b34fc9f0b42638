/*
 * Each call builds an AdsInfo around the locator's shared service container.
 */
package pellevan.saykit.ads

object AdsInfoProvider : () -> Any {
    override fun invoke(): Any {
        return AdsInfo(ServiceLocator.serviceContainer.value)
    }
}
