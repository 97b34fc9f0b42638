/*
 * Builds a new Preferences over the locator's container on each call.
 */
package pellevan.saykit.ads

object PreferencesFactory : () -> Preferences {
    override fun invoke(): Preferences {
        val c = Locator.container.value as ServiceContainer
        return Preferences(c)
    }
}
