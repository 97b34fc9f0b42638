/*
 * Creates a new JsonManager on each call from the ServiceLocator service container, through one
 * shared provider instance.
 */
package pellevan.saykit.ads

import pellevan.shared.manager.JsonManager

internal class JsonManagerProvider : () -> Any {
    companion object {
        val instance = JsonManagerProvider()
    }

    override operator fun invoke(): Any {
        return JsonManager(ServiceLocator.serviceContainer.value)
    }
}
