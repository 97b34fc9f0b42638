/*
 * Tests SayKit's start with the app key demo. The embedded remote config is replaced by the one
 * the server returns and written to the config file. The update callback runs once, and two
 * config_loaded events are logged, embedded then network. The dispatcher answers event posts with
 * "ok", the demo config path with networkConfig and anything else with 404.
 */
package pellevan.saykit

import com.google.gson.JsonParser
import com.unity3d.player.UnityPlayer
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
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
import pellevan.saykit.ads.RemoteConfigManager
import pellevan.saykit.ads.SayEndpointInitializer
import pellevan.saykit.ads.ServiceLocator
import pellevan.shared.util.SERVERS_PROPERTY

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    private val server = MockWebServer()
    private val networkConfig = """{"runtime": {"segment": 2, "status": 0}}"""

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.path!!.startsWith("/events/") -> MockResponse().setBody("ok")
                request.path!!.startsWith("/config/demo?") -> MockResponse().setBody(networkConfig)
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        // Routes every server address the code names to the mock server.
        System.setProperty(SERVERS_PROPERTY, server.url("/").toString())
        // Gives init a started bridge activity through UnityPlayer.currentActivity.
        UnityPlayer.currentActivity = Robolectric.buildActivity(SayKitBridgeActivity::class.java).setup().get()
    }

    @After
    fun stop() {
        System.clearProperty(SERVERS_PROPERTY)
        server.shutdown()
    }

    @Test
    fun theEmbeddedConfigIsRefreshedFromTheServerAndTheGameIsTold() {
        val updates = AtomicInteger()
        SayKit.setRemoteConfigUpdatedCallback { updates.incrementAndGet() }
        SayKit.init(SayKitConfig().apply { appKey = "demo" }, null, null)

        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 20 ms for up to ten seconds; if the callback never runs, the asserts below
        // fail.
        while (updates.get() == 0 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(2, RemoteConfigManager.config.runtime.segment)
        assertEquals(networkConfig, RemoteConfigManager.configFile("demo", "1.0").readText())
        val configRequest = server.takeRequest(5, TimeUnit.SECONDS)!!
        // The config request's path carries a query starting "_=", and its JSON body's "v" must be
        // 1.
        assertTrue(configRequest.path!!.startsWith("/config/demo?_="))
        assertEquals(1, JsonParser.parseString(configRequest.body.readUtf8()).asJsonObject["v"].asInt)

        (ServiceLocator.eventsEndpoint.value as SayEndpointInitializer).sayEndpoint.nonSequentialQueue.flush()
        // The flush above sends the queued events, and this batch is expected to hold both
        // config_loaded events.
        val events = JsonParser.parseString(server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8()).asJsonArray
            .map { it.asJsonObject }.filter { it["event"].asString == "config_loaded" }
        assertEquals(listOf("embedded", "network"), events.map { it["extra"].asString })
        assertEquals(1, updates.get())
    }
}
