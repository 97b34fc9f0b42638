/*
 * Each call to invoke returns a new EventReporter built from the held dependency container, typed
 * as Any.
 */
package pellevan.saypromo

import pellevan.saypromo.core.EventReporter

internal class EventReporterFactory(
    private val dependencies: DependencyContainer,
) : () -> Any {
    override fun invoke(): Any {
        return EventReporter(dependencies)
    }
}
