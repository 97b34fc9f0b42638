package pellevan.saypromo

import pellevan.saypromo.core.AnalyticsTracker
import pellevan.saypromo.core.AnalyticsTrackerDefaults

internal class AnalyticsTrackerFactory(
    private val dependencies: DependencyContainer,
) : () -> Any {
    /**
     * Touching the defaults first forces their initialization before the tracker is constructed.
     */
    override fun invoke(): Any {
        // Reads the defaults so they are initialized before the tracker.
        AnalyticsTrackerDefaults.value
        return AnalyticsTracker(dependencies)
    }
}
