package pellevan.shared.platform

import android.content.Context

/** A device setting by key, null when unset or blank. */
interface SettingsProperty {
    fun get(key: String): String?

    interface Dependencies {
        fun getContext(): Context
    }
}

/**
 * Each call builds a new SecureSettings over the given context.
 */
fun SettingsProperty(dependencies: SettingsProperty.Dependencies): SettingsProperty = SecureSettings(dependencies)
