/*
 * Starts SayKit once per test process on a device that an earlier run left behind, then checks
 * which tracker events reach a mock collector. The companion object holds the server, the
 * collected events and the values captured during the start, so all tests share one run: the first
 * test to call start performs it, and later calls find events already there and only read. Start
 * seeds the player prefs, waits for init to finish, answers the notification permission request,
 * then turns on power saving and sends the activity to the background. Between steps it flushes
 * the event queue until the expected events arrive.
 */
package pellevan.saykit.ads

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.os.PowerManager
import com.adjust.sdk.Adjust
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.unity3d.player.UnityPlayer
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import pellevan.bridge.unity.SayKitBridgeActivity
import pellevan.saykit.SayKit
import pellevan.saykit.SayKitConfig
import pellevan.saykit.SayKitInitState
import pellevan.shared.util.SERVERS_PROPERTY

/** The trackers that init runs, on a device that an earlier start left (SayKit starts once a process). */
@RunWith(RobolectricTestRunner::class)
class TrackersStartTest {
    companion object {
        val events = CopyOnWriteArrayList<JsonObject>()
        val server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    // Only event uploads are read; their body is a JSON array, and each object in
                    // it is appended in order of arrival. Other paths get 404.
                    if (!request.path!!.startsWith("/events/")) return MockResponse().setResponseCode(404)
                    JsonParser.parseString(request.body.readUtf8()).asJsonArray.forEach { events += it.asJsonObject }
                    return MockResponse().setBody("ok")
                }
            }
            start()
        }
        /**
         * Stays null when no permission line was logged, which fails the permission test.
         */
        var permissionAnswer: String? = null
        /**
         * These defaults are the opposite of what the visibility test asserts, so that test fails
         * unless start records real values.
         */
        var adjustResumedAtStart = false
        var adjustResumedInBackground = true
        var playingInBackground = true
    }

    private fun await(condition: () -> Boolean) {
        // The deadline is 20 s, counted in nanoseconds. Each round runs the tasks posted to the
        // main looper, so main-thread callbacks from init can run while the test thread waits.
        val end = System.nanoTime() + 20_000_000_000
        while (!condition()) {
            check(System.nanoTime() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Throws NoSuchElementException when no event has that name, so a missing event fails the
     * test.
     */
    private fun event(name: String) = events.first { it["event"].asString == name }
    private fun names() = events.map { it["event"].asString }

    private fun flushQueue() {
        // Waits 100 ms, then flushes. Awaiting loops call this on each round, so events tracked
        // later are flushed on a later round.
        Thread.sleep(100)
        ServiceLocator.eventsEndpoint.value.sayEndpoint.nonSequentialQueue.flush()
    }

    private fun start() {
        // Once any event has arrived, later calls return here, even if the earlier start threw
        // partway through.
        if (events.isNotEmpty()) return
        val controller = Robolectric.buildActivity(SayKitBridgeActivity::class.java).setup()
        val activity = controller.get()
        UnityPlayer.currentActivity = activity
        // Set before init so that SayKit's requests go to the mock server.
        System.setProperty(SERVERS_PROPERTY, server.url("/").toString())
        // A stored session count of 4 makes this start the fifth. A first start 3 days and 60 s
        // ago puts the device past day 3 but short of day 7. The stored SDK version differs from
        // the running one.
        activity.getSharedPreferences(activity.packageName + ".v2.playerprefs", Context.MODE_PRIVATE).edit()
            .putInt("SAYKIT_SESSION_NUMBER", 4)
            .putInt("SAYKIT_FIRST_START_TIMESTAMP", (System.currentTimeMillis() / 1000 - 3 * 86400 - 60).toInt())
            .putString("SAYKIT_SDK_VERSION", "24.6.13.0.2024061300").commit()
        // A false first_start marks a device that ran before. The last session and time come back
        // in the sk_app_exit event.
        activity.getSharedPreferences(activity.packageName + "_preferences", Context.MODE_PRIVATE).edit()
            .putBoolean("first_start", false)
            .putString("SAYKIT_LAST_SESSION", "last-session").putString("SAYKIT_LAST_TIME", "2026-01-01 10:00:00").commit()
        val states = CopyOnWriteArrayList<SayKitInitState>()
        SayKit.init(SayKitConfig().apply { appKey = "demo"; playerId = "player-1" }, null) { states += it }
        await { SayKitInitState.Done in states }
        // Init runs to its end.
        await { flushQueue(); "saykit_loaded" in names() }
        // A timeout is swallowed so the rest of the scenario still runs; the value read next is
        // what the visibility test checks.
        runCatching { await { Adjust.resumed } }
        adjustResumedAtStart = Adjust.resumed

        // The game answers the permission that init asked for.
        await { shadowOf(activity).lastRequestedPermission != null }
        val request = shadowOf(activity).lastRequestedPermission
        // Init asks for exactly one permission, the notification one.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // The logger is enabled before the answer is given, so the permission result is written to
        // the log read below.
        ServiceLocator.logger.value.enabled = true
        // Delivers a grant with the request's own code, as the system would.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        permissionAnswer = ShadowLog.getLogs().map { it.msg }.firstOrNull { it.startsWith("[NotificationPermission]") }

        // The device turns power saving on, and the game goes to the background.
        val power = activity.getSystemService(PowerManager::class.java)
        shadowOf(power).setIsPowerSaveMode(true)
        activity.application.sendBroadcast(Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED))
        // Pausing and then stopping the activity sends the game to the background.
        controller.pause().stop()
        val tracker = ServiceLocator.playingTimeTracker.value
        // The timeout is swallowed here too; the captured values decide the visibility test.
        runCatching { await { !Adjust.resumed && !tracker.enabled } }
        adjustResumedInBackground = Adjust.resumed
        playingInBackground = tracker.enabled
        // The last events reach the collector (the test of a broken job fails on its own).
        runCatching { await { flushQueue(); "power_save_mode" in names() } }
    }

    @Test
    fun sessionMilestonesCountTheStartsAndTheDaysSinceTheFirstStart() {
        start()
        // Four stored sessions plus this start give milestone 5.
        assertTrue("session_started_5" in names())
        // With the first start 3 days and 60 s ago, days 1 and 3 have passed but day 7 has not.
        assertTrue("session_day_1" in names() && "session_day_3" in names())
        assertFalse("session_day_7" in names())
    }

    @Test
    fun theLastSessionsExitIsTrackedWithItsSessionAndTime() {
        start()
        val exit = event("sk_app_exit")
        // These are the values seeded into the preferences before init.
        assertEquals("last-session", exit["session"].asString)
        assertEquals("2026-01-01 10:00:00", exit["time"].asString)
        assertEquals(0, event("play_store")["param1"].asInt)
    }

    @Test
    fun aFirstRunStoresTheAppVersionSilentlyAndANewSdkVersionIsTracked() {
        start()
        assertFalse("app_update" in names())
        // With no app version stored, the current one is saved without an app_update event.
        assertEquals("1.0.1", Prefs.getString(AnalyticsTracker.APP_VERSION_KEY))
        val update = event("version_update")
        // extra is the SDK version seeded before init; extra2 is the running one.
        assertEquals("24.6.13.0.2024061300", update["extra"].asString)
        assertEquals(SdkVersionProvider().fullVersion(), update["extra2"].asString)
    }

    @Test
    fun thePlayerIdIsTrackedAndGivenToFirebase() {
        start()
        // This is the player id given in the config to init.
        assertEquals("player-1", event("update_player_id")["extra"].asString)
        assertEquals("player-1", FirebaseAnalytics.INSTANCE.userId)
    }

    @Test
    fun diagnosticsReportTheMemoryAndThePlayerPrefsSize() {
        start()
        assertTrue(names().containsAll(listOf("total_memory", "free_memory", "sk_player_prefs")))
    }

    @Test
    fun initAsksForTheNotificationPermissionAndTheAnswerComesBack() {
        start()
        assertEquals("[NotificationPermission] granted=true", permissionAnswer)
    }

    @Test
    fun adjustAndThePlayingTimeFollowTheAppsVisibility() {
        start()
        assertTrue(adjustResumedAtStart)
        assertFalse(adjustResumedInBackground)
        assertFalse(playingInBackground)
    }

    @Test
    fun powerSaveChangesAreTracked() {
        start()
        // param1 is 1 because power saving was turned on before the broadcast.
        assertEquals(1, event("power_save_mode")["param1"].asInt)
    }
}
