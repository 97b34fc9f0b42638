/*
 * Each call to invoke returns a new ImpressionTracker built from the held dependency container,
 * typed as Any.
 */
package pellevan.saypromo

import pellevan.saypromo.core.ImpressionTracker

internal class ImpressionTrackerFactory(
    private val dependencies: DependencyContainer,
) : () -> Any {
    override fun invoke(): Any {
        return ImpressionTracker(dependencies)
    }
}
