package pellevan.saypromo

import pellevan.saypromo.core.SessionManager

internal class SessionManagerFactory(
    private val dependencies: DependencyContainer,
) : () -> Any {
    override fun invoke(): Any {
        // The cast throws ClassCastException if the container is not a SayPromoDependencies.
        return SessionManager(dependencies as SayPromoDependencies)
    }
}
