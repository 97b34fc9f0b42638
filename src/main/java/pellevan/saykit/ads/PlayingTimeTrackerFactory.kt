/*
 * Each invocation builds a fresh PlayingTimeTracker from the service locator's container.
 */
package pellevan.saykit.ads

internal object PlayingTimeTrackerFactory: Function0<PlayingTimeTracker> {

    override fun invoke(): PlayingTimeTracker {
        val container = ServiceLocator.serviceContainer.value

        return PlayingTimeTracker(container)
    }
}
