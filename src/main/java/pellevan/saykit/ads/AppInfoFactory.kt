/*
 * Creates a new AppInfo on each call from the ServiceLocator service container, through one shared
 * instance.
 */
package pellevan.saykit.ads

import pellevan.shared.common.AppInfo

internal class AppInfoFactory : () -> AppInfo {
    companion object {
        val instance = AppInfoFactory()
    }

    override operator fun invoke(): AppInfo {
        return AppInfo(ServiceLocator.serviceContainer.value)
    }
}
