package pellevan.saypromo

import pellevan.saypromo.core.SessionManager

internal class SessionManagerFactory(
    private val dependencies: DependencyContainer,
) : () -> Any {
    override fun invoke(): Any {
        // The container is the session's dependencies.
        return SessionManager(dependencies)
    }
}
