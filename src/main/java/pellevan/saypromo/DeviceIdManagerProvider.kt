/*
 * Each invoke builds a new DeviceIdManager from the app's DefaultDependencies, returned as Any to
 * callers.
 */
package pellevan.saypromo

import pellevan.shared.manager.DeviceIdManager

internal class DeviceIdManagerProvider(
    private val app: DefaultDependencies,
) : () -> Any {
    override fun invoke(): Any {
        return DeviceIdManager(app)
    }
}
