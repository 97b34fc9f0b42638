/*
 * Each call returns a new AdvertisingIdManager built from the app's DefaultDependencies, typed as
 * Any to callers.
 */
package pellevan.saypromo

import pellevan.shared.manager.AdvertisingIdManager

internal class AdvertisingIdManagerProvider(
    private val app: DefaultDependencies,
) : () -> Any {
    override fun invoke(): Any {
        return AdvertisingIdManager(app)
    }
}
