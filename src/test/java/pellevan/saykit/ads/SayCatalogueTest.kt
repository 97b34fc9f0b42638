/*
 * Tests the catalogue screen the game opens: a dialog whose container holds a WebView that loads
 * the server's /catalogue page, with placement and JSON params in the query. A MockWebServer
 * serves that page and answers the event collectors. Robolectric's web view fetches nothing, so
 * loadPage fetches with OkHttp and drives the view's WebViewClient, and the screen shows progress,
 * error or reload views from those callbacks. The page's JavaScript interface is called directly,
 * as the page itself would.
 */
package pellevan.saykit.ads

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.gson.JsonParser
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pellevan.bridge.unity.SayKitBridgeActivity
import pellevan.saykit.SayKit
import pellevan.saykit.SayKitConfig
import pellevan.shared.R
import pellevan.shared.util.SERVERS_PROPERTY
import pellevan.shared.webview.WebAppInterface

@RunWith(RobolectricTestRunner::class)
class SayCatalogueTest {
    /**
     * A var, so that the failure test can put a new server on the same port. JUnit makes one
     * instance per test, so each test gets its own server.
     */
    private var server = server()
    private val activity = Robolectric.buildActivity(SayKitBridgeActivity::class.java).setup().get()

    @Before
    fun start() {
        System.setProperty(SERVERS_PROPERTY, server.url("/").toString())
        SayKitManager.config = SayKitConfig().apply { appKey = "app" }
        RemoteConfigManager.config = RemoteConfig()
    }

    @After
    fun stop() {
        System.clearProperty(SERVERS_PROPERTY)
        server.shutdown()
    }

    /**
     * Waits up to 10 seconds, then asserts, so a timeout shows as a failed assertion.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    /** The game opens the catalogue at [placement]; returns its screen and web view. */
    private fun open(placement: String, shown: MutableList<String>): Pair<Dialog, WebView> {
        // shown is locked on both sides because the callback and the test may read and write it on
        // different threads.
        SayKit.showSayCatalogue(placement, """{"level":3}""") { synchronized(shown) { shown += it } }
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        // The web view is the container's first child.
        return dialog to dialog.findViewById<ViewGroup>(R.id.sg_web_view_container)!!.getChildAt(0) as WebView
    }

    private fun Dialog.visible(id: Int) = findViewById<View>(id)!!.visibility == View.VISIBLE

    @Test
    fun theGameOpensTheCataloguePageWhosePageOpensTheStoreAndClosesIt() {
        val shown = mutableListOf<String>()
        val (dialog, web) = open("menu", shown)
        val url = shadowOf(web).lastLoadedUrl
        // The params JSON is percent-encoded in the query: {"level":3} becomes
        // %7B%22level%22%3A3%7D.
        assertEquals("${server.url("/catalogue")}?placement=menu&params=%7B%22level%22%3A3%7D", url)
        assertEquals(PAGE, loadPage(web))
        assertFalse(dialog.visible(R.id.sg_progress) || dialog.visible(R.id.sg_error_container))
        // The game's callback receives the placement once the screen is shown.
        idleUntil { synchronized(shown) { shown == listOf("menu") } }

        // The page's calls, as its JavaScript makes them.
        val page = shadowOf(web).getJavascriptInterface("Android") as WebAppInterface
        page.onOpenStore("com.example.game")
        assertEquals("market://details?id=com.example.game", shadowOf(activity).nextStartedActivity.dataString)
        page.onClose()
        // onClose's dismissal and the web view's destroy take effect once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertTrue(shadowOf(web).wasDestroyCalled())

        val sayKit = ServiceLocator.eventsEndpoint.value.sayEndpoint
        sayKit.setUrl(server.url("/events").toString())
        // Sends the queued catalogue events now, instead of waiting for the queue's own timing.
        sayKit.nonSequentialQueue.flush()
        // The other test's catalogue (at "shop") may have left its events in the queue.
        var events = emptyList<Pair<String, String>>()
        // Skips requests to other paths, such as the page fetch, until an /events request arrives.
        while (events.isEmpty()) {
            val request = server.takeRequest(5, TimeUnit.SECONDS)!!
            if (request.path == "/events") events = JsonParser.parseString(request.body.readUtf8()).asJsonArray
                .map { it.asJsonObject }.map { it["event"].asString to it["extra"].asString }
        }
        assertEquals(listOf(
            "say_catalogue_shown" to """{"placement":"menu"}""",
            "say_catalogue_open_store" to """{"placement":"menu","id":"com.example.game"}""",
            "say_catalogue_close" to """{"placement":"menu"}""",
        ), events.filter { "\"menu\"" in it.second })
    }

    @Test
    fun aFailedLoadShowsTheReloadButtonAndReloadLoadsAgain() {
        val (dialog, web) = open("shop", mutableListOf())
        // Progress shows from opening until a load finishes.
        assertTrue(dialog.visible(R.id.sg_progress))
        val port = server.port
        // With the server down, loadPage's fetch fails and reports onReceivedError, which brings
        // up the error container and the reload button.
        server.shutdown()
        assertEquals(null, loadPage(web))
        assertTrue(dialog.visible(R.id.sg_error_container) && dialog.visible(R.id.sg_reload_button))
        assertFalse(dialog.visible(R.id.sg_progress))

        // Restarts on the same port because the web view's address contains it.
        server = server().apply { start(port) }
        shadowOf(web).performSuccessfulPageLoadClientCallbacks()
        // After the reload click, neither error nor progress may show, and the address must serve
        // the page again.
        dialog.findViewById<View>(R.id.sg_reload_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.visible(R.id.sg_error_container) || dialog.visible(R.id.sg_progress))
        assertEquals(PAGE, loadPage(web))
    }

    companion object {
        const val PAGE = "<html><body>Say catalogue</body></html>"

        /** Serves the catalogue page and answers the collectors. */
        fun server() = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                // Any path under /catalogue gets the page; every other path, such as the
                // collectors, gets "ok".
                override fun dispatch(request: RecordedRequest) =
                    MockResponse().setBody(if (request.path!!.startsWith("/catalogue")) PAGE else "ok")
            }
        }

        /**
         * Robolectric's web view fetches nothing: this plays its part for the address that the
         * screen loaded, and calls the web view's client as a page load would. Returns the page,
         * or null where the server could not be reached.
         */
        @JvmStatic
        fun loadPage(web: WebView): String? {
            val url = shadowOf(web).lastLoadedUrl
            val client: WebViewClient = shadowOf(web).webViewClient
            // Callbacks follow a real load: started, then the error if the fetch fails, then
            // finished in either case.
            client.onPageStarted(web, url, null)
            val page = try {
                // use closes the response once its body is read.
                OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }
            } catch (e: IOException) {
                client.onReceivedError(web, WebViewClient.ERROR_CONNECT, e.message, url)
                null
            }
            client.onPageFinished(web, url)
            return page
        }
    }
}
