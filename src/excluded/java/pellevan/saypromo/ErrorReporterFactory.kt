/*
 * Each call to invoke returns a new ErrorReporter built from the held dependency container, typed
 * as Any.
 */
package pellevan.saypromo

import pellevan.saypromo.core.ErrorReporter

internal class ErrorReporterFactory(
    private val dependencies: DependencyContainer,
) : () -> Any {
    override fun invoke(): Any {
        return ErrorReporter(dependencies)
    }
}
