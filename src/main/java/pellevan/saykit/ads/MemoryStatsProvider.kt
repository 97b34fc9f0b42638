package pellevan.saykit.ads

/**
 * Builds MemoryStatsTracker over the shared service container.
 */
object MemoryStatsProvider : () -> Any {
    override fun invoke(): Any {
        val sp = ServiceLocator.serviceContainer.value
        return MemoryStatsTracker(sp)
    }
}
