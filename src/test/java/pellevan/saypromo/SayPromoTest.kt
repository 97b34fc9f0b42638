/*
 * Drives SayPromo's MAX mediation adapter end to end against a MockWebServer that plays the ad
 * server, the creative host and the tracking endpoints. Each test queues answers per placement,
 * loads or shows ads through the adapter, and checks two records: the callbacks MAX's listener
 * hears, kept in events, and every request the server got, kept in received as path plus body. A
 * show only records the ad screen's intent, so show builds that screen itself, and play advances
 * the main looper's clock so videos and timers move. A few tests call the parser and the creative
 * downloader directly.
 */
package pellevan.saypromo

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.applovin.mediation.MaxReward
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import kotlin.time.Duration
import pellevan.saypromo.activity.SayPromoStoreActivity
import pellevan.saypromo.activity.SayPromoStoreActivityPortrait
import pellevan.saypromo.ad.AdInfo
import pellevan.saypromo.ad.BaseAdActivity
import pellevan.saypromo.ad.InlineBundleContent
import pellevan.saypromo.ad.OpenUrlContent
import pellevan.saypromo.ad.VideoOnlyContent
import pellevan.saypromo.ad.WebBridge
import pellevan.saypromo.core.ResponseParser
import pellevan.shared.util.SERVERS_PROPERTY
import java.time.Duration as Clock

@RunWith(RobolectricTestRunner::class)
class SayPromoTest {
    /** The ad server: the answers queued for each placement, then what it received. */
    private val answers = ConcurrentHashMap<String, ConcurrentLinkedQueue<MockResponse>>()
    private val received = CopyOnWriteArrayList<String>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val body = request.body.readUtf8()
                // The placement is read from the request body; for example, a body holding
                // "place":"inter" yields inter.
                val place = Regex("\"place\":\"(\\w+)\"").find(body)?.groupValues?.get(1)
                // Every request is recorded before it is answered, 404s included. A GET with an
                // empty body is recorded as, for example, "/creatives/video.mp4 " with a trailing
                // space.
                received += request.path + " " + body
                // This is checked before the general /creatives/ rule, so missing.mp4 gets a 404
                // rather than a text body.
                if (request.path!!.startsWith("/creatives/missing")) return MockResponse().setResponseCode(404)
                // A real video (2 s, 16x16), a store image and a page; other creatives are text.
                for (media in listOf("video.mp4", "store.png", "page.html")) if (request.path == "/media/$media")
                    // The real media files are read from resources beside this test class.
                    return MockResponse().setBody(okio.Buffer().write(javaClass.getResourceAsStream(media)!!.readBytes()))
                // Any other creative is served as the text "creative " plus its path, so stored
                // files can be recognised by their content; a video fetched this way is not a
                // playable file.
                if (request.path!!.startsWith("/creatives/")) return MockResponse().setBody("creative " + request.path)
                // Ad requests take the next queued answer for their placement; a placement with
                // nothing queued, or a body without a place, gets an empty 200 response.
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
        // Each test instance has its own server, so the property is set again before every test.
        System.setProperty(SERVERS_PROPERTY, server.url("/").toString())
        // Cleared before each test, so no container from an earlier test stays here.
        ContainerHolder.instance = null
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun answer(place: String, vararg responses: MockResponse) {
        // Replaces any earlier queue for the placement; the responses are served one per ad
        // request, in the order given.
        answers[place] = ConcurrentLinkedQueue(responses.toList())
    }

    /**
     * An ad answer is adJson plus the promoted game's store id and, when store is given, the store
     * image URL.
     */
    private fun ad(id: String, video: String? = "video.mp4", page: String? = null, store: String? = null) =
        MockResponse().setBody(JSONObject(adJson(id, video, page)).put("store_id", "com.promoted.game")
            .put("store_image_url", store?.let { creative(it) }).toString())

    /**
     * When video or page is null, org.json's put removes that key, so the answer has no video_url
     * or page_url at all.
     */
    private fun adJson(id: String, video: String?, page: String?) = JSONObject().put("ad", id)
        .put("video_url", video?.let { creative(it) }).put("page_url", page?.let { creative(it) })
        .apply { for ((u, q) in listOf("loaded" to "", "impression" to "", "click" to "&origin=__ORIGIN__", "event" to "&event=__EVENT__&extra=__EXTRA__", "error" to ""))
            // Builds one tracking URL per kind; for ad v1 this gives
            // /track/click?ad=v1&origin=__ORIGIN__ and
            // /track/event?ad=v1&event=__EVENT__&extra=__EXTRA__, with the placeholders filled in
            // by SayPromo.
            put("${u}_url", server.url("/track/$u?ad=$id$q").toString()) }
        .toString()

    /**
     * A name starting with / is used as a server path, as in /media/video.mp4; other names go
     * under /creatives/, so video.mp4 becomes /creatives/video.mp4.
     */
    private fun creative(name: String) = server.url(if (name.startsWith("/")) name else "/creatives/$name").toString()

    /**
     * Counts ad requests for the placement, since only their bodies name it.
     */
    private fun requests(place: String) = received.count { it.contains("\"place\":\"$place\"") }

    private fun await(condition: () -> Boolean) {
        // A 20 s deadline. This does not idle the main looper; play does.
        val end = System.nanoTime() + 20_000_000_000
        while (!condition()) {
            check(System.nanoTime() < end) { "timed out; received $received, events $events" }
            Thread.sleep(10)
        }
    }

    /** MAX's listener of an ad of [place]: what it hears goes to [events] as "place event creative-id". */
    private inner class Listener(val place: String) : MaxInterstitialAdapterListener, MaxRewardedAdapterListener {
        /**
         * Without a creative id, trim removes the trailing space, giving for example "inter
         * hidden" or "play rewarded".
         */
        private fun hear(event: String, extraInfo: Bundle?) { events += "$place $event ${extraInfo?.getString("creative_id") ?: ""}".trim() }
        override fun onInterstitialAdLoaded(extraInfo: Bundle) = hear("loaded", extraInfo)
        override fun onInterstitialAdLoadFailed(error: MaxAdapterError) = hear("failed ${error.code}", null)
        override fun onInterstitialAdDisplayed(extraInfo: Bundle) = hear("displayed", extraInfo)
        override fun onInterstitialAdClicked(extraInfo: Bundle) = hear("clicked", extraInfo)
        override fun onInterstitialAdHidden(extraInfo: Bundle) = hear("hidden", extraInfo)
        override fun onRewardedAdLoaded(extraInfo: Bundle) = hear("loaded", extraInfo)
        override fun onRewardedAdLoadFailed(error: MaxAdapterError) = hear("failed ${error.code}", null)
        override fun onRewardedAdDisplayed(extraInfo: Bundle) = hear("displayed", extraInfo)
        override fun onRewardedAdClicked(extraInfo: Bundle) = hear("clicked", extraInfo)
        override fun onRewardedAdHidden(extraInfo: Bundle) = hear("hidden", extraInfo)
        override fun onUserRewarded(reward: MaxReward) = hear("rewarded", null)
    }

    /**
     * Loads an interstitial of the placement with an empty bid response.
     */
    private fun interstitial(place: String) = adapter.loadInterstitialAd(MaxAdapterResponseParameters(place, ""), activity, Listener(place))

    @Test
    fun `MAX collects the bid token and loads SayPromo's interstitial and rewarded ads through the adapter`() {
        adapter.collectSignal(MaxAdapterSignalCollectionParameters(), activity, object : MaxSignalCollectionListener {
            // The token arrives Base64-encoded and is decoded here to its JSON text.
            override fun onSignalCollected(signal: String) { events += "token " + String(Base64.decode(signal, Base64.NO_WRAP)) }
            override fun onSignalCollectionFailed(errorMessage: String) { events += "token failed $errorMessage" }
        })
        answer("inter", ad("v1"))
        answer("rewarded", ad("p1", video = null, page = "page.html"))
        // Two 204s: the first fails the load as no fill, and the second answers the new load that
        // the failure starts.
        answer("empty", MockResponse().setResponseCode(204), MockResponse().setResponseCode(204))
        interstitial("inter")
        adapter.loadRewardedAd(MaxAdapterResponseParameters("rewarded", "bid-1"), activity, Listener("rewarded"))
        interstitial("empty")
        // Four events are expected: the token and one outcome per load. Two loaded trackings come
        // from the two ads that loaded, and two requests were made for empty.
        await { events.size == 4 && received.count { it.startsWith("/track/loaded") } == 2 && requests("empty") == 2 }

        val token = JSONObject(events.first { it.startsWith("token ") }.removePrefix("token "))
        assertEquals(activity.packageName, token.getString("bundle"))
        assertEquals(2024061400, token.getInt("sdk_version"))
        assertTrue(events.containsAll(listOf("inter loaded v1", "rewarded loaded p1", "empty failed ${MaxAdapterError.NO_FILL.code}")))
        // The creatives are stored; the loaded URLs are tracked with the client's time.
        assertEquals(setOf("creative /creatives/video.mp4", "creative /creatives/page.html"),
            File(activity.cacheDir, "saypromo").listFiles()!!.map { it.readText() }.toSet())
        // The loaded URL gains a client_time parameter after the ad's own query.
        assertTrue(received.any { it.startsWith("/track/loaded?ad=v1&client_time=") })
        // The bid response that MAX passes in travels in the ad request body.
        assertTrue(received.any { it.contains("\"place\":\"rewarded\"") && it.contains("\"bid_response\":\"bid-1\"") })
    }

    @Test
    fun `a failed load is reported once and starts a new load, whose result is dropped`() {
        // A 500 comes first, then a valid ad for the load that the failure starts.
        answer("flaky", MockResponse().setResponseCode(500), ad("late"))
        interstitial("flaky")
        // The new load fetches the ad and its creative, but the ad's session is no longer loading.
        await { received.contains("/creatives/video.mp4 ") }
        // Leaves time for any late callback from the second load before checking that MAX heard
        // only the failure.
        Thread.sleep(1500)
        assertEquals(listOf("flaky failed ${MaxAdapterError.SERVER_ERROR.code}"), events)
        // Two ad requests were made: the failed one and the new load.
        assertEquals(2, requests("flaky"))
        assertTrue(received.none { it.startsWith("/track/loaded") })
    }

    @Test
    fun `a creative that cannot be fetched fails the load, tracked at the ad's error URL`() {
        // The video URL points at /creatives/missing.mp4, which the server answers with a 404.
        answer("broken", ad("b1", video = "missing.mp4"))
        interstitial("broken")
        await { received.any { it.startsWith("/track/error?ad=b1") } }
        assertEquals("broken failed ${MaxAdapterError.SERVER_ERROR.code}", events.single())
        // The recorded path is turned back into a URL to read its query; trim drops the space left
        // by the empty body.
        val error = server.url(received.first { it.startsWith("/track/error") }.trim())
        assertTrue(error.queryParameter("extra")!!.contains("404"))
    }

    @Test
    fun `the ad server's answer is read into the ad and its content, or fails as a parse error`() {
        val parser = ResponseParser()
        // This answer has both a video and a page; the page URL is read into url.
        val both = parser.parse(adJson("a", "v.mp4", "p.html"))
        assertEquals("a", both.ad)
        assertEquals(server.url("/track/click?ad=a&origin=__ORIGIN__"), both.clickUrl)
        assertEquals(server.url("/creatives/v.mp4"), both.videoUrl)
        assertEquals(server.url("/creatives/p.html"), both.url)
        // Each input here must throw SayPromoThrowable.Parse: text that is not JSON, an ad with
        // neither video nor page, a click_url that is not a URL, and an empty object. Any input
        // that parses fails the test with that input as the message.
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
        // Downloading stores the page and records its file in fileMetadata; the file's text is the
        // server's creative body.
        assertEquals("creative /creatives/p.html", both.fileMetadata!!.file.readText())
        assertTrue(downloader.download(parser.parse(adJson("b", null, "p.html")), ad).content is OpenUrlContent)
        assertTrue(downloader.download(parser.parse(adJson("c", "v.mp4", null)), ad).content is VideoOnlyContent)
    }

    @Test
    fun `an ad server out of reach fails the load as no connection`() {
        // The port comes from a server that was started and then shut down, so nothing listens
        // there and the connection is refused.
        System.setProperty(SERVERS_PROPERTY, "http://127.0.0.1:" + MockWebServer().apply { start(); shutdown() }.port)
        interstitial("any")
        await { events.isNotEmpty() }
        assertEquals("any failed ${MaxAdapterError.NO_CONNECTION.code}", events.single())
    }

    /** MAX loads an ad of [place] through the adapter, then shows it; the ad screen that the show opens. */
    private fun show(place: String, rewarded: Boolean = false): ActivityController<BaseAdActivity> {
        val listener = Listener(place)
        val params = MaxAdapterResponseParameters(place, "")
        if (rewarded) adapter.loadRewardedAd(params, activity, listener) else adapter.loadInterstitialAd(params, activity, listener)
        // Shows only after MAX has heard the load succeed.
        await { events.any { it.startsWith("$place loaded") } }
        if (rewarded) adapter.showRewardedAd(params, activity, listener) else adapter.showInterstitialAd(params, activity, listener)
        // The show leaves a started intent behind; the ad screen is built from that intent and
        // taken through setup.
        return Robolectric.buildActivity(BaseAdActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
    }

    /** Runs the main thread, its clock going on, until [condition] holds. */
    private fun play(condition: () -> Boolean) = await {
        // Each round moves the main looper's clock by 50 ms, so playback, the countdown and
        // delayed tasks advance.
        shadowOf(Looper.getMainLooper()).idleFor(Clock.ofMillis(50))
        condition()
    }

    private fun tracked(path: String) = received.count { it.startsWith(path) }

    @Test
    fun `MAX shows the interstitial's video, displayed, one click reported for two, the store page, hidden on close`() {
        // These are the real 2 s video and store image, served from /media.
        answer("inter", ad("v1", video = "/media/video.mp4", store = "/media/store.png"))
        val screen = show("inter").get()
        val close = screen.findViewById<View>(R.id.sp_close)!!
        val timer = screen.findViewById<TextView>(R.id.sp_timer)!!
        play { timer.visibility == View.VISIBLE }
        // The countdown starts at the video's 2 seconds.
        assertEquals("2", timer.text)
        // Each click opens the store page at the ad's store id, in the screen's orientation.
        repeat(2) {
            screen.findViewById<View>(R.id.sp_video_player)!!.performClick()
            val store = shadowOf(screen).nextStartedActivity
            assertEquals(SayPromoStoreActivityPortrait::class.java.name, store.component!!.className)
            assertEquals("com.promoted.game", store.getStringExtra(SayPromoStoreActivity.EXTRA_STORE_ID))
            // Only on the second click is the store screen built; its image has loaded, and its
            // button opens the Play Store entry for the store id.
            if (it == 1) {
                val page = Robolectric.buildActivity(SayPromoStoreActivityPortrait::class.java, store).setup().get()
                assertNotNull(page.findViewById<ImageView>(R.id.sp_store_get_image)!!.drawable)
                page.findViewById<View>(R.id.sp_store_get_button)!!.performClick()
                assertEquals("market://details?id=com.promoted.game", shadowOf(page).nextStartedActivity.dataString)
            }
        }
        // The close shows once the video has ended.
        screen.findViewById<View>(R.id.sp_close_area)!!.performClick()
        // A tap before the video ends does not finish the screen.
        assertFalse(screen.isFinishing)
        play { close.visibility == View.VISIBLE }
        screen.findViewById<View>(R.id.sp_close_area)!!.performClick()
        assertTrue(screen.isFinishing)
        // There were two clicks, but MAX hears clicked only once.
        assertEquals(listOf("inter loaded v1", "inter displayed v1", "inter clicked v1", "inter hidden v1"), events)
        // Click and impression are each tracked once; the impression URL carries client_time.
        await { tracked("/track/click") == 1 && tracked("/track/impression?ad=v1&client_time=") == 1 }
        val click = server.url(received.first { it.startsWith("/track/click") }.trim())
        assertEquals("video", click.queryParameter("origin"))
        // __ORIGIN__ became video, and the click URL also carries an x coordinate.
        assertTrue(click.queryParameter("x")!!.isNotEmpty())
        // The ad is used: showing it again is an error, which MAX hears as hidden.
        adapter.showInterstitialAd(MaxAdapterResponseParameters("inter", ""), activity, Listener("inter"))
        // The error reaches the listener without a creative id.
        assertEquals("inter hidden", events.last())
    }

    @Test
    fun `each display of the ad screen reports an impression, and closed before its end a rewarded ad gives no reward`() {
        answer("again", ad("p2", video = null, page = "/media/page.html"))
        // recreate destroys and rebuilds the screen, so it is displayed twice; the close is then
        // tapped at once.
        val screen = show("again", rewarded = true).recreate().get()
        screen.findViewById<View>(R.id.sp_close_area)!!.performClick()
        assertEquals(listOf("again loaded p2", "again displayed p2", "again displayed p2", "again hidden p2"), events)
        // Each display tracks its own impression.
        await { tracked("/track/impression?ad=p2") == 2 }
    }

    @Test
    fun `a player's failure ends the show, reported to MAX as hidden and tracked at the error URL`() {
        // broken.mp4 is served as text rather than video, so the player fails.
        answer("bad", ad("b2", video = "broken.mp4"))
        val screen = show("bad").get()
        play { screen.isFinishing }
        assertEquals(listOf("bad loaded b2", "bad displayed b2", "bad hidden b2"), events)
        await { tracked("/track/error?ad=b2") == 1 }
        // The error's extra names the failing view.
        assertTrue(server.url(received.first { it.startsWith("/track/error") }.trim()).queryParameter("extra")!!.contains("[VideoPlayerView]"))
    }

    @Test
    fun `the playable's bridge, one click reported for two, the store, the events, a link, and its close gives the reward`() {
        answer("play", ad("p1", video = null, page = "/media/page.html"))
        val screen = show("play", rewarded = true).get()
        val view = screen.findViewById<WebView>(R.id.sp_web_player)!!
        val web = shadowOf(view)
        // The page is loaded as data, with a script placed right after <head>.
        assertTrue(web.lastLoadDataWithBaseURL.data.contains("<head>\n\n<script type=\"text/javascript\">"))
        // Robolectric's WebView loads nothing: the page's load is reported to its client, as a load would.
        web.webViewClient.onPageFinished(view, null)
        // Once the page finishes, the page is told it is visible and the close shows straight
        // away.
        assertEquals("window.sayPromoBridge.setVisibility(true)", web.lastEvaluatedJavascript)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.sp_close)!!.visibility)

        // The page calls the bridge on a thread of the WebView's.
        val bridge = web.getJavascriptInterface("SayPromo") as WebBridge
        // The bridge is called off the main thread; join waits for every call before the main
        // looper runs what they posted.
        Thread {
            bridge.onClick(0.5f, 0.25f)
            bridge.onClick(0.1f, 0.1f)
            bridge.onEvent("level", "2")
            bridge.onEvent("start")
            bridge.openUrl("https://promo.example/more")
        }.apply { start(); join() }
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity gives the latest start first and null when none are left, so the
        // list is reversed into start order.
        val opened = generateSequence { shadowOf(screen).nextStartedActivity }.map { it.dataString }.toList().reversed()
        // Each page click opens the Play Store entry directly, with no store screen in between;
        // openUrl opens its own link.
        assertEquals(listOf("market://details?id=com.promoted.game", "market://details?id=com.promoted.game", "https://promo.example/more"), opened)
        bridge.onClose()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
        // The reward comes before hidden, and the second click is not reported.
        assertEquals(listOf("play loaded p1", "play displayed p1", "play clicked p1", "play rewarded", "play hidden p1"), events)
        await { tracked("/track/click") == 1 && tracked("/track/event") == 2 }
        val click = server.url(received.first { it.startsWith("/track/click") }.trim())
        // The tracked click is the first one, with its coordinates 0.5 and 0.25.
        assertEquals(listOf("page", "0.5", "0.25"), listOf("origin", "x", "y").map { click.queryParameter(it) })
        assertTrue(received.any { it.startsWith("/track/event?ad=p1&event=level&extra=2&") })
        // An event without extra fills __EXTRA__ with an empty value.
        assertTrue(received.any { it.startsWith("/track/event?ad=p1&event=start&extra=&") })
    }
}
