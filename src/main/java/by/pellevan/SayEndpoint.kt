package by.pellevan

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import pellevan.saykit.ads.RequestDatabase

/**
 * The events endpoint: [nonSequentialQueue] keeps the events and POSTs them to the collector set
 * by [setUrl]. All its queue, database and network work runs on [handler]'s thread, in turn.
 */
class SayEndpoint(context: Context, private val handler: Handler) {
    /**
     * The queue and its database are used only on the handler's thread, so they need no locking of
     * their own.
     */
    val nonSequentialQueue = EventQueue(RequestDatabase(context, "events"), handler)

    private val periodicFlush = object : Runnable {
        override fun run() {
            nonSequentialQueue.send()
            // Reposting from inside run keeps the flush going every ten seconds until the callback
            // is removed.
            handler.postDelayed(this, FLUSH_INTERVAL_MS)
        }
    }

    /** Loads the events stored by an earlier run and the ordering counter. */
    fun initialize() {
        // Posted, so the load runs on the handler's thread, ahead of work posted after it.
        handler.post(nonSequentialQueue::load)
    }

    /** Starts the periodic flush, every [FLUSH_INTERVAL_MS]. */
    fun start() {
        // Removing any pending flush first means a repeated start still leaves only one flush
        // loop.
        handler.removeCallbacks(periodicFlush)
        handler.postDelayed(periodicFlush, FLUSH_INTERVAL_MS)
    }

    /** Sends what is queued now (the stored events of an earlier run), if the URL is set. */
    fun activate() {
        nonSequentialQueue.flush()
    }

    /** Sets the collector's URL, in turn with the work already posted. */
    fun setUrl(url: String) {
        handler.post { nonSequentialQueue.url = url }
    }

    companion object {
        const val FLUSH_INTERVAL_MS = 10_000L

        /** A handler on a background thread of its own, for the endpoint's work. */
        @JvmStatic
        fun createHandler(): Handler = Handler(HandlerThread("SayEndpoint").apply { start() }.looper)
    }
}
