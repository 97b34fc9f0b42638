/*
 * Creates a new SettingsProperty on each call from the ServiceLocator service container, exposed
 * through one shared provider instance.
 */
package pellevan.saykit.ads

import pellevan.shared.platform.SettingsProperty

internal class SettingsProvider : () -> SettingsProperty {
    companion object {
        val instance = SettingsProvider()
    }

    override operator fun invoke(): SettingsProperty {
        return SettingsProperty(ServiceLocator.serviceContainer.value)
    }
}
