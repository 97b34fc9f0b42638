/*
 * Each call to invoke returns a new ViewabilityChecker built from the held dependency container,
 * typed as Any.
 */
package pellevan.saypromo

import pellevan.saypromo.core.ViewabilityChecker

internal class ViewabilityCheckerFactory(
    private val dependencies: DependencyContainer,
) : () -> Any {
    override fun invoke(): Any {
        return ViewabilityChecker(dependencies)
    }
}
