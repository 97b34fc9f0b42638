package pellevan.saypromo

import android.app.Activity
import android.os.Bundle
import android.util.Base64
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters
import com.applovin.mediation.adapters.PelleVanMediationAdapter
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import kotlin.time.Duration
import pellevan.saypromo.ad.AdInfo
import pellevan.saypromo.ad.InlineBundleContent
import pellevan.saypromo.ad.OpenUrlContent
import pellevan.saypromo.ad.VideoOnlyContent
import pellevan.saypromo.core.ResponseParser
import pellevan.shared.util.SERVERS_PROPERTY

@RunWith(RobolectricTestRunner::class)
class SayPromoTest {
    /** The ad server: the answers queued for each placement, then what it received. */
    private val answers = ConcurrentHashMap<String, ConcurrentLinkedQueue<MockResponse>>()
    private val received = CopyOnWriteArrayList<String>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val body = request.body.readUtf8()
                val place = Regex("\"place\":\"(\\w+)\"").find(body)?.groupValues?.get(1)
                received += request.path + " " + body
                if (request.path!!.startsWith("/creatives/missing")) return MockResponse().setResponseCode(404)
                if (request.path!!.startsWith("/creatives/")) return MockResponse().setBody("creative " + request.path)
                return place?.let { answers[it]?.poll() } ?: MockResponse()
            }
        }
        start()
    }
    private lateinit var activity: Activity
    private val adapter = PelleVanMediationAdapter()
    private val events = CopyOnWriteArrayList<String>()

    @Before
    fun start() {
        System.setProperty(SERVERS_PROPERTY, server.url("/").toString())
        ContainerHolder.instance = null
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun answer(place: String, vararg responses: MockResponse) {
        answers[place] = ConcurrentLinkedQueue(responses.toList())
    }

    private fun ad(id: String, video: String? = "video.mp4", page: String? = null) = MockResponse().setBody(adJson(id, video, page))

    private fun adJson(id: String, video: String?, page: String?) = JSONObject().put("ad", id)
        .put("video_url", video?.let { server.url("/creatives/$it").toString() })
        .put("page_url", page?.let { server.url("/creatives/$it").toString() })
        .apply { for (u in listOf("loaded", "impression", "click", "event", "error")) put("${u}_url", server.url("/track/$u?ad=$id").toString()) }
        .toString()

    private fun requests(place: String) = received.count { it.contains("\"place\":\"$place\"") }

    private fun await(condition: () -> Boolean) {
        val end = System.nanoTime() + 20_000_000_000
        while (!condition()) {
            check(System.nanoTime() < end) { "timed out; received $received, events $events" }
            Thread.sleep(10)
        }
    }

    private fun interstitial(place: String) = adapter.loadInterstitialAd(MaxAdapterResponseParameters(place, ""), activity,
        object : MaxInterstitialAdapterListener {
            override fun onInterstitialAdLoaded(extraInfo: Bundle) { events += "$place loaded ${extraInfo.getString("creative_id")}" }
            override fun onInterstitialAdLoadFailed(error: MaxAdapterError) { events += "$place failed ${error.code}" }
        })

    @Test
    fun `MAX collects the bid token and loads SayPromo's interstitial and rewarded ads through the adapter`() {
        adapter.collectSignal(MaxAdapterSignalCollectionParameters(), activity, object : MaxSignalCollectionListener {
            override fun onSignalCollected(signal: String) { events += "token " + String(Base64.decode(signal, Base64.NO_WRAP)) }
            override fun onSignalCollectionFailed(errorMessage: String) { events += "token failed $errorMessage" }
        })
        answer("inter", ad("v1"))
        answer("rewarded", ad("p1", video = null, page = "page.html"))
        answer("empty", MockResponse().setResponseCode(204), MockResponse().setResponseCode(204))
        interstitial("inter")
        adapter.loadRewardedAd(MaxAdapterResponseParameters("rewarded", "bid-1"), activity, object : MaxRewardedAdapterListener {
            override fun onRewardedAdLoaded(extraInfo: Bundle) { events += "rewarded loaded ${extraInfo.getString("creative_id")}" }
            override fun onRewardedAdLoadFailed(error: MaxAdapterError) { events += "rewarded failed ${error.code}" }
        })
        interstitial("empty")
        await { events.size == 4 && received.count { it.startsWith("/track/loaded") } == 2 && requests("empty") == 2 }

        val token = JSONObject(events.first { it.startsWith("token ") }.removePrefix("token "))
        assertEquals(activity.packageName, token.getString("bundle"))
        assertEquals(2024061400, token.getInt("sdk_version"))
        assertTrue(events.containsAll(listOf("inter loaded v1", "rewarded loaded p1", "empty failed ${MaxAdapterError.NO_FILL.code}")))
        // The creatives are stored; the loaded URLs are tracked with the client's time.
        assertEquals(setOf("creative /creatives/video.mp4", "creative /creatives/page.html"),
            File(activity.cacheDir, "saypromo").listFiles()!!.map { it.readText() }.toSet())
        assertTrue(received.any { it.startsWith("/track/loaded?ad=v1&client_time=") })
        assertTrue(received.any { it.contains("\"place\":\"rewarded\"") && it.contains("\"bid_response\":\"bid-1\"") })
    }

    @Test
    fun `a failed load is reported once and starts a new load, whose result is dropped`() {
        answer("flaky", MockResponse().setResponseCode(500), ad("late"))
        interstitial("flaky")
        // The new load fetches the ad and its creative, but the ad's session is no longer loading.
        await { received.contains("/creatives/video.mp4 ") }
        Thread.sleep(1500)
        assertEquals(listOf("flaky failed ${MaxAdapterError.SERVER_ERROR.code}"), events)
        assertEquals(2, requests("flaky"))
        assertTrue(received.none { it.startsWith("/track/loaded") })
    }

    @Test
    fun `a creative that cannot be fetched fails the load, tracked at the ad's error URL`() {
        answer("broken", ad("b1", video = "missing.mp4"))
        interstitial("broken")
        await { received.any { it.startsWith("/track/error?ad=b1") } }
        assertEquals("broken failed ${MaxAdapterError.SERVER_ERROR.code}", events.single())
        val error = server.url(received.first { it.startsWith("/track/error") }.trim())
        assertTrue(error.queryParameter("extra")!!.contains("404"))
    }

    @Test
    fun `the ad server's answer is read into the ad and its content, or fails as a parse error`() {
        val parser = ResponseParser()
        val both = parser.parse(adJson("a", "v.mp4", "p.html"))
        assertEquals("a", both.ad)
        assertEquals(server.url("/track/click?ad=a"), both.clickUrl)
        assertEquals(server.url("/creatives/v.mp4"), both.videoUrl)
        assertEquals(server.url("/creatives/p.html"), both.url)
        for (bad in listOf("not json", adJson("a", null, null), JSONObject(adJson("a", "v.mp4", null)).put("click_url", "not a url").toString(), "{}")) {
            try {
                parser.parse(bad)
                fail(bad)
            } catch (e: SayPromoThrowable.Parse) {
            }
        }

        // Stored, a video with a page is an inline bundle, a page alone an open URL, a video alone video only.
        val downloader = sayPromoContainer(activity).getCreativeDownloader()
        val ad = AdInfo(Duration.ZERO, null, "id", "p")
        assertTrue(downloader.download(both, ad).content is InlineBundleContent)
        assertEquals("creative /creatives/p.html", both.fileMetadata!!.file.readText())
        assertTrue(downloader.download(parser.parse(adJson("b", null, "p.html")), ad).content is OpenUrlContent)
        assertTrue(downloader.download(parser.parse(adJson("c", "v.mp4", null)), ad).content is VideoOnlyContent)
    }

    @Test
    fun `an ad server out of reach fails the load as no connection`() {
        System.setProperty(SERVERS_PROPERTY, "http://127.0.0.1:" + MockWebServer().apply { start(); shutdown() }.port)
        interstitial("any")
        await { events.isNotEmpty() }
        assertEquals("any failed ${MaxAdapterError.NO_CONNECTION.code}", events.single())
    }
}
