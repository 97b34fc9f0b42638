/*
 * Robolectric tests of SayEndpoint against a MockWebServer. On flush, the events added to the
 * non-sequential queue are posted as one JSON array in the order they were added. A failed post
 * keeps them for the next flush, and queued events survive into a second endpoint. Each endpoint
 * runs on its own Handler, whose looper stop() quits.
 */
package by.pellevan

import android.os.Handler
import by.pellevan.EventCategory.Base
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SayEndpointTest {
    private val server = MockWebServer()
    private val handlers = mutableListOf<Handler>()

    @After
    fun stop() {
        handlers.forEach { it.looper.quit() }
        server.shutdown()
    }

    /** An endpoint started as SayKit starts it, over the app's one database. */
    private fun endpoint(): SayEndpoint {
        // Kept so that stop() can quit every endpoint's looper.
        val handler = SayEndpoint.createHandler().also { handlers += it }
        return SayEndpoint(RuntimeEnvironment.getApplication(), handler).apply {
            initialize()
            start()
            activate()
            setUrl(server.url("/events/app").toString())
        }
    }

    private fun SayEndpoint.add(n: Int, persist: Boolean) = nonSequentialQueue.add("""{"n":$n}""", Base, persist = persist)

    private fun SayEndpoint.flushAndTake(): RecordedRequest {
        nonSequentialQueue.flush()
        // The !! fails the test when no request arrives within five seconds, because takeRequest
        // then returns null.
        return server.takeRequest(5, TimeUnit.SECONDS)!!
    }

    private fun ok() = MockResponse().setBody("ok")

    @Test
    fun addedEventsReachTheCollectorAsOneArrayInOrderAndLeaveTheQueue() {
        server.enqueue(ok())
        server.enqueue(ok())
        val endpoint = endpoint()
        endpoint.add(1, persist = false)
        endpoint.add(2, persist = true)
        endpoint.add(3, persist = false)

        val request = endpoint.flushAndTake()
        assertEquals("/events/app", request.path)
        assertEquals("application/json", request.getHeader("Content-Type"))
        // Events 1 to 3 travel together, whether or not they were persisted.
        assertEquals("""[{"n":1},{"n":2},{"n":3}]""", request.body.readUtf8())

        endpoint.add(4, persist = false)
        // The second flush carries only event 4, so the accepted batch has left the queue.
        assertEquals("""[{"n":4}]""", endpoint.flushAndTake().body.readUtf8())
    }

    @Test
    fun aFailedPostKeepsTheEventsForTheNextFlush() {
        // A 500, then a 200 whose body is "error", then success. The same event is expected in all
        // three posts, so both of the first two replies count as failures.
        server.enqueue(MockResponse().setResponseCode(500).setBody("ok"))
        server.enqueue(MockResponse().setBody("error"))
        server.enqueue(ok())
        val endpoint = endpoint()
        endpoint.add(1, persist = false)

        repeat(3) { assertEquals("""[{"n":1}]""", endpoint.flushAndTake().body.readUtf8()) }
    }

    @Test
    fun aStoredEventOutlivesARestartUntilTheCollectorAcceptsIt() {
        server.enqueue(ok())
        server.enqueue(ok())
        val first = endpoint()
        first.add(1, persist = false)
        assertEquals("""[{"n":1}]""", first.flushAndTake().body.readUtf8())
        first.add(2, persist = true)
        first.add(3, persist = false)
        // Runs everything queued on the first endpoint's looper before the looper quits.
        shadowOf(handlers[0].looper).idle()
        handlers[0].looper.quit()

        // Event 1 was accepted; 2 and 3 were not sent yet, and 4 is ordered after them.
        val second = endpoint()
        second.add(4, persist = false)
        assertEquals("""[{"n":2},{"n":3},{"n":4}]""", second.flushAndTake().body.readUtf8())
    }
}
