/*
 * Runs the game's tracking calls through SayKit with a MockWebServer as the event collector, which
 * appends every posted event to one shared list. eventsOf wraps a block between two flushes, each
 * ending with a unique marker event. It returns only the events the block caused. Facebook,
 * Firebase Messaging and Crashlytics are checked through their test classes' fields: flushed,
 * token and recordedExceptions.
 */
package pellevan.saykit.ads

import android.Manifest
import android.os.Looper
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.unity3d.player.UnityPlayer
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pellevan.bridge.unity.SayKitBridgeActivity
import pellevan.saykit.SayKit
import pellevan.saykit.SayKitConfig

/** The game's calls that SayKit tracks: purchases, offers, the push token and its own permission request. */
@RunWith(RobolectricTestRunner::class)
class PurchasesAndNotificationsTest {
    companion object {
        /**
         * The list and server live in the companion, so one server starts once for every test in
         * the class. The list is copy-on-write because the server thread appends to it while the
         * test thread reads it.
         */
        val events = CopyOnWriteArrayList<JsonObject>()
        val server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    // Each request body is parsed as a JSON array, and each of its elements is one
                    // event.
                    JsonParser.parseString(request.body.readUtf8()).asJsonArray.forEach { events += it.asJsonObject }
                    return MockResponse().setBody("ok")
                }
            }
            start()
        }
    }

    private lateinit var activity: SayKitBridgeActivity

    @Before
    fun activity() {
        activity = Robolectric.buildActivity(SayKitBridgeActivity::class.java).setup().get()
        UnityPlayer.currentActivity = activity
        // Points SayKit's event endpoint at the server so that tracked events reach the list.
        ServiceLocator.eventsEndpoint.value.sayEndpoint.setUrl(server.url("/events/app").toString())
    }

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun await(condition: () -> Boolean) {
        // The deadline is 20 seconds in nanoseconds. nanoTime is monotonic, so clock changes do
        // not move the deadline.
        val end = System.nanoTime() + 20_000_000_000
        while (!condition()) {
            check(System.nanoTime() < end) { "timed out" }
            // Idling lets main-thread work posted by SayKit run, while the sleep gives background
            // sends time.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The events that reach the collector from what [block] does. */
    private fun eventsOf(block: () -> Unit): List<JsonObject> {
        flush()
        val from = events.size
        block()
        flush()
        // Drops the events that were there before the block and the closing marker. Example: with
        // 4 events before, [.., purchase, marker] becomes [purchase].
        return events.drop(from).dropLast(1)
    }

    /** Sends what is queued and waits until the collector has it. */
    private fun flush() {
        val marker = "marker_" + System.nanoTime()
        // flushNow sends the queue at once. The nanoTime suffix keeps each marker distinct from
        // earlier ones.
        EventLogger.log(ServiceLocator.analytics.value, marker, flushNow = true)
        await { events.any { it["event"].asString == marker } }
    }

    @Test
    fun aPurchaseIsTrackedAndReachesFacebookInUsd() {
        // Set to 1 before each purchase test; with it, the tests expect a Facebook purchase event.
        RemoteConfigManager.config.runtime.fb_purchase_iap_revenue = 1
        val tracked = eventsOf { SayKit.trackPurchase("""{"Price": 2.5, "Currency": "EUR", "TransactionId": "t-1"}""") }
        assertEquals(listOf("inapp_purchase"), tracked.map { it["event"].asString })
        // The game's PascalCase keys become snake_case in the extra string, with price and
        // currency kept as given.
        assertEquals("""{"price":2.5,"currency":"EUR","transaction_id":"t-1"}""", tracked[0]["extra"].asString)
        // The amount 2.5 reaches Facebook unchanged, labelled USD, although the game said EUR.
        assertEquals("fb_mobile_purchase 2.5 fb_content_type=product fb_currency=USD version=a2", AppEventsLogger.flushed.last())
    }

    @Test
    fun aPurchaseWithNoPriceIsTrackedAtZero() {
        RemoteConfigManager.config.runtime.fb_purchase_iap_revenue = 1
        val free = eventsOf { SayKit.trackPurchase("""{"TransactionId": "t-2"}""") }
        // A missing price becomes 0.0 and a missing currency an empty string.
        assertEquals("""{"price":0.0,"currency":"","transaction_id":"t-2"}""", free[0]["extra"].asString)
        assertEquals("fb_mobile_purchase 0.0 fb_content_type=product fb_currency=USD version=a2", AppEventsLogger.flushed.last())
    }

    @Test
    fun anOfferRepeatedWithinFiveSecondsIsTrackedOnce() {
        val tracked = eventsOf {
            SayKit.trackInAppOffer("o-1", "Starter")
            SayKit.trackInAppOffer("o-1", "Starter")
            SayKit.trackInAppOffer("o-2", "Gems")
        }
        // Only events named inapp_offer are counted. The repeated o-1 is dropped, while the
        // different o-2 is kept.
        assertEquals(listOf("o-1", "o-2"), tracked.filter { it["event"].asString == "inapp_offer" }.map { it["extra"].asString })
    }

    @Test
    fun thePushTokenReachesTheGameAndAFailingCallbackIsReported() {
        FirebaseMessaging.token = "token-1"
        val tokens = CopyOnWriteArrayList<String>()
        // The token is set before the callback is registered. The callback gets it later, hence
        // the await.
        SayKit.setPushTokenCallback { tokens += it }
        await { tokens.isNotEmpty() }
        assertEquals(listOf("token-1"), tokens)

        val failure = IllegalStateException("game failed")
        val tracked = eventsOf {
            SayKit.setPushTokenCallback { throw failure }
            await { failure in FirebaseCrashlytics.INSTANCE.recordedExceptions }
        }
        // The thrown exception reaches Crashlytics and also an sk_exception event that carries its
        // message in extra2.
        assertEquals("game failed", tracked.single { it["event"].asString == "sk_exception" }["extra2"].asString)
    }

    @Test
    fun theGameAsksForTheNotificationPermissionOnlyWhenItKeepsThatRequest() {
        SayKitManager.config = SayKitConfig()
        SayKit.requestNotificationPermission()
        // The sleep and idle give any queued request time to run, so that its absence is
        // meaningful.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(activity).lastRequestedPermission)

        SayKitManager.config = SayKitConfig().apply { customNotificationRequest = true }
        SayKit.requestNotificationPermission()
        await { shadowOf(activity).lastRequestedPermission != null }
        // With customNotificationRequest set, exactly one permission is requested,
        // POST_NOTIFICATIONS.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
    }
}
