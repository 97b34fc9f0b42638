package by.pellevan

/**
 * One queued event. [ordering] grows with every event, across restarts too, and sets the sending
 * order; a [priority] item is one that is also stored in the `requests` table. [timestamp] is the
 * time it was added, in seconds since the epoch.
 */
class RequestItem(
    @JvmField val ordering: Long,
    @JvmField val body: String,
    @JvmField val priority: Boolean,
    @JvmField val timestamp: Int,
)
