/*
 * Factory that makes a new BannerState on each call.
 */
package pellevan.saykit.ads

internal object BannerStateFactory : () -> Any {
    override fun invoke(): Any = BannerState()
}
