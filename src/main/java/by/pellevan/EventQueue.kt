package by.pellevan

import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.util.Log
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import pellevan.saykit.ads.DefaultResponseValidator
import pellevan.saykit.ads.RequestDatabase
import pellevan.saykit.ads.RequestQueue

/**
 * The events waiting for the collector: in memory in a [RequestQueue], and in the `requests` table
 * until the collector accepts them, so that they survive a restart. Everything here runs on
 * [handler]'s thread, so the queue and the counter need no lock.
 */
class EventQueue internal constructor(private val database: RequestDatabase, private val handler: Handler) {
    private val queue = RequestQueue()
    private val client = OkHttpClient()
    private val validator = DefaultResponseValidator()
    private var lastOrdering = 0L

    /** The collector's URL; nothing is sent while it is null. */
    internal var url: String? = null

    /** Queues and stores an event; with [persist] it is a priority item, the last to be dropped. */
    fun add(json: String, category: EventCategory, persist: Boolean) {
        // Taken on the caller's thread, in seconds, so an event keeps the time of add even if the
        // handler runs later.
        val timestamp = (System.currentTimeMillis() / 1000).toInt()
        handler.post {
            val db = database.writableDatabase
            // The counter is stored before the row, so after a restart load continues past the
            // last ordering. It runs 1, 2, 3 and so on.
            db.execSQL("INSERT OR REPLACE INTO kv_int (k, v) VALUES (?, ?)", arrayOf(ORDERING_KEY, ++lastOrdering))
            db.execSQL(
                "INSERT INTO requests (ordering, body, batching, priority) VALUES (?, ?, ?, ?)",
                arrayOf(lastOrdering, json.toByteArray(), category.name, if (persist) 1 else 0),
            )
            // Offered after the insert, so that if the full queue drops an item, possibly this
            // one, its row is deleted as well.
            offer(db, RequestItem(lastOrdering, json, persist, timestamp))
        }
    }

    /** Sends the queued events on the handler's thread. */
    fun flush() {
        // Posted so that send touches the queue only on the handler's thread.
        handler.post(::send)
    }

    /**
     * Runs on the caller's thread, so it must run on the handler's thread or before any add is
     * posted.
     */
    internal fun load() {
        val db = database.writableDatabase
        db.rawQuery("SELECT v FROM kv_int WHERE k = ?", arrayOf(ORDERING_KEY)).use {
            if (it.moveToFirst()) lastOrdering = it.getLong(0)
        }
        // Reloaded items all get the load time, not the time they were first added.
        val now = (System.currentTimeMillis() / 1000).toInt()
        db.rawQuery("SELECT ordering, body, priority FROM requests ORDER BY ordering", null).use {
            // Read oldest first, so the queue keeps its order. Items dropped while reloading lose
            // their rows.
            while (it.moveToNext()) offer(db, RequestItem(it.getLong(0), String(it.getBlob(1)), it.getInt(2) != 0, now))
        }
    }

    /** POSTs the queue, oldest first, in batches, until it is empty or a batch is not accepted. */
    internal fun send() {
        // With no URL nothing is sent, and the items stay queued and stored.
        val url = url ?: return
        while (true) {
            val batch = queue.drain(BATCH_SIZE)
            if (batch.isEmpty()) return
            // For example, items {"a":1} and {"b":2} are sent as [{"a":1},{"b":2}].
            val body = batch.joinToString(",", "[", "]") { it.body }.toByteArray().toRequestBody(JSON)
            val accepted = try {
                client.newCall(Request.Builder().url(url).post(body).build()).execute()
                    .use { it.isSuccessful && validator.isOkResponse(it) }
            } catch (e: Exception) {
                Log.e("SayKit", "SayEndpoint: can't send events", e)
                false
            }
            // A failed or rejected batch stops the loop. Its items stay in the queue and the table
            // until the next send.
            if (!accepted) return
            // The batch is the oldest items of each buffer, so it leaves from their fronts.
            val sent = batch.filter { it.priority }
            repeat(sent.size) { queue.priorityQueue.poll() }
            repeat(batch.size - sent.size) { queue.standardQueue.poll() }
            queue.priorityQueue.compact()
            queue.standardQueue.compact()
            // Rows are deleted only after the collector has accepted the batch.
            delete(database.writableDatabase, batch)
        }
    }

    /** Queues [item]; an item that the full queue drops leaves the table too. */
    private fun offer(db: SQLiteDatabase, item: RequestItem) {
        val dropped = queue.offer(item)
        if (dropped != null) delete(db, listOf(dropped))
    }

    private fun delete(db: SQLiteDatabase, items: List<RequestItem>) {
        // One transaction, so that all of a batch's deletes are committed together.
        db.beginTransaction()
        try {
            for (item in items) db.execSQL("DELETE FROM requests WHERE ordering = ?", arrayOf(item.ordering))
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private companion object {
        const val ORDERING_KEY = "ordering"
        const val BATCH_SIZE = 100
        val JSON = "application/json".toMediaType()
    }
}
