package pellevan.saykit.ads

/**
 * Each call builds a MemoryStatsTracker around the locator's shared service container.
 */
object MemoryStatsProvider : () -> MemoryStatsTracker {
    override fun invoke(): MemoryStatsTracker {
        val sp = ServiceLocator.serviceContainer.value
        return MemoryStatsTracker(sp)
    }
}
