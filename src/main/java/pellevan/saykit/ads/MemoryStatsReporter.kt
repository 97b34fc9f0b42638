/*
 * Reports RAM to analytics in mebibytes through the shared MemoryStatsTracker and its service
 * container.
 */
package pellevan.saykit.ads

class MemoryStatsReporter {
   fun report() {
        val tracker = ServiceLocator.memoryStatsTracker.value
        // Total memory is sent once per process, free memory on every report
        if (!tracker.totalMemoryReported) {
            // The flag is set before tracking, so a failed track is not retried.
            tracker.totalMemoryReported = true
            // Bytes are divided by 1048576, so 3221225472 bytes gives 3072. Integer division drops
            // any remainder.
            tracker.serviceContainer.analytics.track(
                "total_memory",
                value = (tracker.serviceContainer.systemInfo
                    .calculateRam().total / 1048576).toInt()
            )
        }
        tracker.serviceContainer.analytics.track(
            "free_memory",
            value = (tracker.serviceContainer.systemInfo
                .calculateRam().free / 1048576).toInt()
        )
    }
}
