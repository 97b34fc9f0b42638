/*
 * Creates a new SettingsProvider each time it is invoked.
 */
package pellevan.saykit.ads

internal object SettingsFactory : () -> SettingsProvider {
    override fun invoke(): SettingsProvider = SettingsProvider()
}
