/*
 * Builds a new SyncService from the shared service container on every call.
 */
package pellevan.saykit.ads

internal object SyncServiceProvider {
    operator fun invoke(): SyncService {
        return SyncService(Dependencies.serviceContainer.value)
    }
}
