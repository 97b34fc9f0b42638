/*
 * Each invoke builds a new SettingsProperty from the app's DefaultDependencies, returned as Any to
 * callers.
 */
package pellevan.saypromo

import pellevan.shared.platform.SettingsProperty

internal class SettingsPropertyProvider(
    private val app: DefaultDependencies,
) : () -> Any {
    override fun invoke(): Any {
        return SettingsProperty(app)
    }
}
