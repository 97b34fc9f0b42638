package pellevan.saykit.ads

import pellevan.shared.common.AppInfo

/**
 * Factory that builds AppInfo from the shared container on each call.
 */
internal class AppInfoFactory : () -> Any {
    companion object {
        val instance = AppInfoFactory()
    }

    override operator fun invoke(): Any {
        return AppInfo(ServiceLocator.serviceContainer.value)
    }
}
