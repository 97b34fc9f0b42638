/*
 * Each call to invoke returns a new DeviceInfoProvider built from the held dependency container,
 * typed as Any.
 */
package pellevan.saypromo

import pellevan.saypromo.core.DeviceInfoProvider

internal class DeviceInfoProviderFactory(
    private val dependencies: DependencyContainer,
) : () -> Any {
    override fun invoke(): Any {
        return DeviceInfoProvider(dependencies)
    }
}
