/*
 * Factory that makes a new Bidder over the shared service container.
 */
package pellevan.saykit.ads

internal object BidderFactory : () -> Any {
    override fun invoke(): Any = Bidder(ServiceLocator.serviceContainer)
}
