/*
 * Starts SayKit with the app key app-1 against a mock server that answers only event posts; any
 * other path gets 404. The test then checks that init reports None, then RemoteConfig, as its
 * first states. It also checks that the first flushed batch reaches /events/app-1 and carries a
 * sk_version_native event with a session and gap-free sequence numbers.
 */
package pellevan.saykit

import com.google.gson.JsonParser
import com.unity3d.player.UnityPlayer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pellevan.bridge.unity.SayKitBridgeActivity
import pellevan.saykit.ads.SayEndpointInitializer
import pellevan.saykit.ads.ServiceLocator
import pellevan.shared.util.SERVERS_PROPERTY

@RunWith(RobolectricTestRunner::class)
class SayKitStartTest {
    private val server = MockWebServer()

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path!!.startsWith("/events/")) MockResponse().setBody("ok") else MockResponse().setResponseCode(404)
        }
        server.start()
        System.setProperty(SERVERS_PROPERTY, server.url("/").toString())
        UnityPlayer.currentActivity = Robolectric.buildActivity(SayKitBridgeActivity::class.java).setup().get()
    }

    @After
    fun stop() {
        System.clearProperty(SERVERS_PROPERTY)
        server.shutdown()
    }

    @Test
    fun initReportsItsStepsAndItsEventsReachTheCollector() {
        val states = CopyOnWriteArrayList<SayKitInitState>()
        // The third argument is the init-state callback; each state it reports is appended.
        SayKit.init(SayKitConfig().apply { appKey = "app-1" }, null) { states += it }

        val deadline = System.currentTimeMillis() + 10_000
        // Waits up to ten seconds, polling every 20 ms, for RemoteConfig to show up.
        while (SayKitInitState.RemoteConfig !in states && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(listOf(SayKitInitState.None, SayKitInitState.RemoteConfig), states.take(2))

        (ServiceLocator.eventsEndpoint.value as SayEndpointInitializer).sayEndpoint.nonSequentialQueue.flush()
        val request = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("/events/app-1", request.path)
        val events = JsonParser.parseString(request.body.readUtf8()).asJsonArray.map { it.asJsonObject }
        val version = events.first { it["event"].asString == "sk_version_native" }
        assertEquals(2024061400, version["param1"].asInt)
        // Each event holds a 16-character session id.
        assertTrue(version["session"].asString.length == 16)
        // The sequence fields must run 1, 2, 3 and so on, without gaps, in the order of the array.
        assertEquals(events.indices.map { it + 1 }, events.map { it["sequence"].asInt })
    }
}
