package pellevan.saykit.ads

class MemoryStatsReporter {
   fun report() {
        val memoryStatsProvider = ServiceLocator.memoryStatsTracker.value
        // Total memory is sent once per process, free memory on every report
        if (!memoryStatsProvider.totalMemoryReported) {
            memoryStatsProvider.totalMemoryReported = true
            memoryStatsProvider.serviceContainer.analytics.track(
                "total_memory",
                value = (memoryStatsProvider.serviceContainer.systemInfo
                    .calculateRam().total / 1048576).toInt()
            )
        }
        memoryStatsProvider.serviceContainer.analytics.track(
            "free_memory",
            value = (memoryStatsProvider.serviceContainer.systemInfo
                .calculateRam().free / 1048576).toInt()
        )
    }
}
