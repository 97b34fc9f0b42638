/*
 * Builds a new SessionService from the shared service container on every call.
 */
package pellevan.saykit.ads

internal object SessionServiceProvider {
    operator fun invoke(): SessionService {
        return SessionService(Dependencies.serviceContainer.value)
    }
}
