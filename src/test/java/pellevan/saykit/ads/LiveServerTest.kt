/*
 * Tests live updates and live server requests against one MockWebServer that every test in the
 * class shares. It serves CONFIG for config requests, records event batches, answers /live/updates
 * by the request's key, and answers /live/request with the responses it knows. start calls
 * SayKit.init only once per class and first waits until the startup answer's floors have replaced
 * the config's. Later tests build on that state, and the recorded lists are never cleared, so
 * assertions count from what earlier steps left. Checks poll with await while idling the main
 * looper, and flush pushes queued events to the server before event assertions.
 */
package pellevan.saykit.ads

import android.app.Activity
import android.os.Looper
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.unity3d.player.UnityPlayer
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.time.Duration.Companion.seconds
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pellevan.saykit.SayKit
import pellevan.saykit.SayKitConfig
import pellevan.saykit.SayKitRequestLiveServerCallback
import pellevan.shared.util.SERVERS_PROPERTY

/** Live updates (floors from the live server) and the game's live server requests. */
@RunWith(RobolectricTestRunner::class)
class LiveServerTest {
    /**
     * JUnit creates a new instance for each test, so the server, the recorded requests and the
     * started flag live in the companion to outlive each instance.
     */
    companion object {
        /**
         * The config's floors, 3.0 and 1.5 for interstitials and 2.5 and 1.0 for rewarded, differ
         * from the startup answer's, so start can tell when the live floors have taken over.
         */
        const val CONFIG = """{"runtime": {"status": 0}, "ads_settings": {"maxsdk_key": "max-key",
            "maxsdk_interstitial_floor": [3.0, 1.5], "maxsdk_rewarded_floor": [2.5, 1.0]}}"""
        /**
         * The network and price that the interstitial_loaded update is expected to carry as its
         * value.
         */
        const val PRICE = """{"amount":0.002,"label":"AppLovin"}"""
        /**
         * Thread-safe lists, because the dispatcher fills them on the server's threads while tests
         * read them.
         */
        val events = CopyOnWriteArrayList<JsonObject>()
        val updates = CopyOnWriteArrayList<JsonObject>()
        val liveRequests = CopyOnWriteArrayList<JsonObject>()
        // The news is longer than one 8 KiB read, in characters of three bytes.
        val NEWS = """{"text":"${"€".repeat(10_000)}"}"""
        /**
         * The server gives no response for names missing from this map, and the client is expected
         * to fail those requests.
         */
        val ANSWERS = mapOf("coins" to """{"coins": 5}""", "news" to NEWS)
        /**
         * The answer to keys other than startup and timer. It is volatile because the server
         * thread reads it while a test swaps it.
         */
        @Volatile var interstitialLoadedAnswer = "{}"
        @Volatile var liveServerDown = false
        /**
         * Read and written only in start, on the test thread.
         */
        var started = false
        val server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    val path = request.path!!
                    if (path.startsWith("/config/")) return MockResponse().setBody(CONFIG)
                    // Every request except config requests is parsed as a JSON body before the
                    // path checks.
                    val body = JsonParser.parseString(request.body.readUtf8())
                    if (path.startsWith("/events/")) body.asJsonArray.forEach { events += it.asJsonObject }
                    if (path == "/live/updates") {
                        updates += body.asJsonObject
                        // The startup answer sets both floor lists and a one-second timer. The
                        // timer key's answer sets the timer to 600 seconds, which the first test
                        // waits for.
                        return MockResponse().setBody(when (body.asJsonObject["key"].asString) {
                            "startup" -> """{"interstitial": [1.8, 1.2], "rewarded": [1.9],
                                "config": {"min_playing_time": 30, "show_timeout": 10, "timer": 1}}"""
                            "timer" -> """{"config": {"min_playing_time": 30, "show_timeout": 10, "timer": 600}}"""
                            else -> interstitialLoadedAnswer
                        })
                    }
                    if (path == "/live/request") {
                        // The connection drops after the request is read, so the client sees a
                        // network failure rather than an HTTP error.
                        if (liveServerDown) return MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
                        liveRequests += body.asJsonObject
                        // The server answers the requests that it knows, "coins" and "news", after a
                        // "welcome" that no one asked for.
                        val known = body.asJsonObject["requests"].asJsonArray.map { it.asJsonObject["request"].asString }
                            .filter { it in ANSWERS }
                        // For coins and missing, the body is {"responses": [{"request": "welcome",
                        // "response": 1}, {"request": "coins", "response": {"coins": 5}}]}. The
                        // unasked welcome gets 1, and missing gets no entry.
                        return MockResponse().setBody((listOf("welcome") + known).joinToString(",", """{"responses": [""", "]}") {
                            """{"request": "$it", "response": ${ANSWERS[it] ?: 1}}"""
                        })
                    }
                    // Event batches and anything else get a plain "ok".
                    return MockResponse().setBody("ok")
                }
            }
            // Started here, so the URL exists before start puts it in SERVERS_PROPERTY.
            start()
        }
    }

    private val manager get() = ServiceLocator.liveUpdatesManager.value

    private fun await(condition: () -> Boolean) {
        // A twenty-second deadline measured with nanoTime.
        val end = System.nanoTime() + 20_000_000_000
        while (!condition()) {
            check(System.nanoTime() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Sends queued events now, so event checks inside await need not wait for the queue's own
     * schedule.
     */
    private fun flush() = ServiceLocator.eventsEndpoint.value.sayEndpoint.nonSequentialQueue.flush()

    @Before
    fun start() {
        // Set before the early return, so every test gets a fresh current activity.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
        if (started) return
        started = true
        System.setProperty(SERVERS_PROPERTY, server.url("/").toString())
        // Two comma-separated ad unit ids each; the loads asserted later use only the first,
        // inter-a and rewarded-a.
        val config = SayKitConfig().apply { appKey = "app"; interstitialAdUnitId = "inter-a, inter-b"; rewardedAdUnitId = "rewarded-a, rewarded-b" }
        // Writes CONFIG to the file for this app key and version before init runs.
        RemoteConfigManager.configFile("app", ServiceLocator.appInfo.value.version.name).apply { parentFile!!.mkdirs() }.writeText(CONFIG)
        SayKit.init(config, null, null)
        synchronized(ConsentState.lock) {
            ConsentState.isReady = true
            ConsentState.hasConsent = true
        }
        ConsentState.settled.value = true
        // The live server's floors replace the config's once it answered the start.
        await { manager.interstitialFloors == listOf(1.8f, 1.2f) && manager.rewardedFloors == listOf(1.9f) }
    }

    @Test
    fun theLiveServersFloorsAreTheLoadersNextFloors() {
        // Exactly one startup update, from the single init in start.
        assertEquals(1, updates.count { it["key"].asString == "startup" })
        assertEquals("app", updates[0]["app_key"].asString)
        // The answer's config: the interstitial's timing, and a timer of one second of playing time, whose
        // tick asks the server again (and gets a timer of ten minutes).
        await { manager.liveUpdatesTimer.time == 600.seconds }
        assertTrue(updates.any { it["key"].asString == "timer" })
        // minPlayingTime pairs min_playing_time (30 s) with show_timeout (10 s) from the startup
        // answer.
        assertEquals(30.seconds, manager.minPlayingTime.first)
        assertEquals(10.seconds, manager.minPlayingTime.second)

        await { AdsManager.hasInterstitial(null, 0) && AdsManager.hasRewarded("", true, 0) }
        // Loads are counted before the show, so drop keeps only the reload that follows it.
        val interstitialLoads = MaxInterstitialAd.loads.size
        val closed = java.util.concurrent.atomic.AtomicBoolean()
        SayKit.showInterstitial("level_end") { closed.set(true) }
        await { closed.get() && AdsManager.hasInterstitial(null, 0) }
        assertEquals(listOf("inter-a@1.8"), MaxInterstitialAd.loads.drop(interstitialLoads))
        // The loaded interstitial's network and price go to the live server.
        await { updates.any { it["key"].asString == "interstitial_loaded" && it["value"].toString() == PRICE } }

        val rewardedLoads = MaxRewardedAd.loads.size
        SayKit.showRewarded("shop") { }
        await { MaxRewardedAd.loads.size > rewardedLoads && AdsManager.hasRewarded("", true, 0) }
        assertEquals(listOf("rewarded-a@1.9"), MaxRewardedAd.loads.drop(rewardedLoads))
        await {
            flush()
            // The sk_floor_state event's extra2 reports the rewarded floors received, here [1.9].
            events.any { it["event"].asString == "sk_floor_state" && it["extra2"]?.asString == """{"rewarded_floor":[1.9]}""" }
        }
    }

    @Test
    fun anEmptyListOfFloorsKeepsThePreviousFloors() {
        // The interstitial_loaded update now gets an empty interstitial list. The finally block
        // restores "{}" for the tests that follow.
        interstitialLoadedAnswer = """{"interstitial": []}"""
        try {
            // Reports a load directly, which sends an update whose answer is the empty list above.
            manager.notifyInterstitialLoaded("nowhere", 0.5)
            await {
                flush()
                events.any { it["event"].asString == "sk_floor_state" && it["extra2"]?.asString == """{"interstitial_floor":[]}""" }
            }
            // The empty list is tracked, yet the floors stay at the startup values.
            assertEquals(listOf(1.8f, 1.2f), manager.interstitialFloors)
        } finally {
            interstitialLoadedAnswer = "{}"
        }
    }

    @Test
    fun aDisabledManagerAsksTheLiveServerNothing() {
        val runtime = RemoteConfigManager.config.runtime
        // The flag is set back to 0 before init, and the manager is still expected to send
        // nothing, so it takes effect when the manager is constructed.
        runtime.disable_cv_manager = 1
        val disabled = LiveUpdatesManager(ServiceLocator.serviceContainer.value)
        runtime.disable_cv_manager = 0
        disabled.init()
        disabled.notifyInterstitialLoaded("disabled-network", 1.0)
        // A fixed one-second wait, since the check is that nothing arrives.
        Thread.sleep(1000)
        // Still only the startup update from start; the disabled manager's init added none.
        assertEquals(1, updates.count { it["key"].asString == "startup" })
        assertTrue(updates.none { it["value"]?.asJsonObject?.get("label")?.asString == "disabled-network" })
    }

    /**
     * Records each answer as "name json" and each failure as "name failed", so outcomes compare as
     * a set whatever their order.
     */
    private fun liveRequest(name: String, data: String?, heard: MutableList<String>) =
        SayKit.requestLiveServer(name, data, object : SayKitRequestLiveServerCallback {
            override fun invoke(json: String) {
                heard += "$name $json"
            }

            override fun onFailure() {
                heard += "$name failed"
            }
        })

    @Test
    fun eachLiveRequestGetsItsAnswerOrFails() {
        val heard = CopyOnWriteArrayList<String>()
        liveRequest("coins", """{"level": 3}""", heard)
        liveRequest("missing", null, heard)
        liveRequest("news", null, heard)
        await { heard.size == 3 }
        // {"coins": 5} is heard in compact form as {"coins":5}. missing fails because the server
        // skips it, and the long news text arrives whole.
        assertEquals(setOf("coins {\"coins\":5}", "missing failed", "news $NEWS"), heard.toSet())
        // One batch, or more where one went out before the next request was queued.
        assertEquals("""[{"request":"coins","data":{"level":3}}, {"request":"missing"}, {"request":"news"}]""", liveRequests.flatMap { it["requests"].asJsonArray }.toString())
        // Only the last batch is compared with the tracked sk_live_request event.
        val sent = liveRequests.last()
        assertEquals("app", sent["app_key"].asString)
        await {
            flush()
            events.any { it["event"].asString == "sk_live_response" }
        }
        // The sk_live_request event's extra holds the request body exactly as sent.
        assertTrue(events.any { it["event"].asString == "sk_live_request" && it["extra"].asString == sent.toString() })
    }

    @Test
    fun withTheLiveServerDownEachRequestFailsAndTheErrorIsTracked() {
        // Restored in finally, so a failure here cannot break later tests that share the server.
        liveServerDown = true
        try {
            val heard = CopyOnWriteArrayList<String>()
            liveRequest("coins", null, heard)
            liveRequest("gems", null, heard)
            await { heard.size == 2 }
            assertEquals(setOf("coins failed", "gems failed"), heard.toSet())
            await {
                flush()
                // The exception event's extra starts with the manager and method tags shown here.
                events.any { it["event"].asString == "sk_exception" && it["extra"].asString.startsWith("[LiveRequestsManager][makePostRequest]") }
            }
        } finally {
            liveServerDown = false
        }
    }
}
