package pellevan.saykit.ads

import pellevan.shared.platform.SettingsProperty

/**
 * Factory that builds a SettingsProperty from the shared container on each call.
 */
internal class SettingsProvider : () -> Any {
    companion object {
        val instance = SettingsProvider()
    }

    override operator fun invoke(): Any {
        return SettingsProperty(ServiceLocator.serviceContainer.value)
    }
}
