/*
 * Checks the consent step of the SDK start under Robolectric. It covers the case where GDPR does
 * not apply, the custom popup's buttons and privacy link, Google's UMP form and its load error,
 * and a remote status that turns consent off. A MockWebServer answers every request the SDK makes
 * through SERVERS_PROPERTY, and the event batches it receives are parsed to check what was
 * tracked. ConsentState, SayKitManager, RemoteConfigManager and the settable fields on the UMP and
 * AppLovin classes are shared static state, so start resets them all before each test.
 * requestConsent runs on the main dispatcher, and the main looper is idled to move it on.
 */
package pellevan.saykit.ads

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import com.applovin.sdk.AppLovinPrivacySettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pellevan.bridge.unity.SayKitBridgeActivity
import pellevan.saykit.R
import pellevan.saykit.SayKitConfig
import pellevan.saykit.SayKitInitState
import pellevan.saykit.SayKitInitStateChangedCallback
import pellevan.shared.util.SERVERS_PROPERTY

@RunWith(RobolectricTestRunner::class)
class ConsentManagerTest {
    /**
     * Answers /events with "ok" and every other path, policy requests included, with an empty JSON
     * object.
     */
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                MockResponse().setBody(if (request.path == "/events") "ok" else "{}")
        }
    }
    /**
     * The privacy test reads started intents from this activity.
     */
    private val activity = Robolectric.buildActivity(SayKitBridgeActivity::class.java).setup().get()

    @Before
    fun start() {
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName).versionName = "1.0"
        System.setProperty(SERVERS_PROPERTY, server.url("/").toString())
        // isReady and hasConsent are written under ConsentState.lock, matching how the assertions
        // read them; settled is a separate value reset outside it.
        synchronized(ConsentState.lock) {
            ConsentState.isReady = false
            ConsentState.hasConsent = false
        }
        ConsentState.settled.value = false
        SayKitManager.config = SayKitConfig().apply { appKey = "app" }
        RemoteConfigManager.config = RemoteConfig()
        // Set for the tests that call requestConsent directly; the first test sets it back to
        // false before running the whole init.
        AdsManager.initialized.value = true
        // UMP defaults: no consent required, a form already obtained and no load error. The UMP
        // tests override these.
        ConsentInformation.statusOnUpdate = ConsentInformation.ConsentStatus.NOT_REQUIRED
        ConsentForm.obtained = true
        UserMessagingPlatform.loadError = null
        AppLovinPrivacySettings.setHasUserConsent(false, activity)
        // Clears stored preferences, including the key apsConsent reads, so a value left by an
        // earlier test cannot pass an assertion.
        ServiceLocator.preferences.value.edit().clear().commit()
    }

    @After
    fun stop() {
        System.clearProperty(SERVERS_PROPERTY)
        server.shutdown()
    }

    /** Runs [block] on the main thread as the game's start would, letting the main looper run. */
    private fun <T> onMain(block: suspend () -> T): Deferred<T> =
        CoroutineScope(Dispatchers.Main).async { block() }.also { idle() }

    /**
     * Runs every task queued on the main looper so far, including coroutines dispatched to
     * Dispatchers.Main.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns null when nothing was stored; the tests expect "1" once consent is given.
     */
    private fun apsConsent() = ServiceLocator.preferences.value.getString("aps_gdpr_pub_pref_li", null)

    /** The events that reached the collector, oldest first. */
    private fun trackedEvents(): List<JsonObject> {
        val queue = ServiceLocator.eventsEndpoint.value.sayEndpoint.nonSequentialQueue
        // The URL is set before the flush so the flushed batch is posted to the mock server's
        // /events path.
        ServiceLocator.eventsEndpoint.value.sayEndpoint.setUrl(server.url("/events").toString())
        queue.flush()
        // Skips recorded requests to other paths, such as /policy. takeRequest returns null after
        // five seconds, and the !! then fails the test.
        while (true) {
            val request = server.takeRequest(5, TimeUnit.SECONDS)!!
            if (request.path == "/events") {
                // Only the first /events batch is returned, parsed as a JSON array of event
                // objects.
                return JsonParser.parseString(request.body.readUtf8()).asJsonArray.map { it.asJsonObject }
            }
        }
    }

    /**
     * Turns on the custom popup and makes GDPR apply, starts requestConsent on the main dispatcher
     * and, after one idle, expects the dialog to be showing. The deferred is returned still
     * pending, so tests can complete it through the buttons.
     */
    private fun showCustomPopup(): Pair<Deferred<Unit>, Dialog> {
        SayKitManager.config.useCustomGdprConsentPopup = true
        RemoteConfigManager.config.runtime.gdpr_applicable = 1
        val consent = onMain { ConsentManager.requestConsent() }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        return consent to dialog
    }

    private fun Dialog.click(id: Int) {
        findViewById<View>(id)!!.performClick()
        idle()
    }

    @Test
    fun initPassesConsentWithoutAPopupWhereGdprDoesNotApplyAndGoesOn() {
        // Cleared so the whole init runs. The config file written next holds an empty object, and
        // the last assertion expects the load from this file to be tracked as config_loaded with
        // extra "cached".
        AdsManager.initialized.value = false
        RemoteConfigManager.configFile("app", ServiceLocator.appInfo.value.version.name)
            .apply { parentFile!!.mkdirs() }.writeText("{}")
        val states = mutableListOf<SayKitInitState>()
        SayKitManager.initStateCallback = SayKitInitStateChangedCallback { synchronized(states) { states += it } }
        // Init then waits for the ads, which are not started here: the test ends it.
        val init = CoroutineScope(Dispatchers.Default).launch { SayKitManager.init(SayKitManager.config, null) }

        // Init runs on Dispatchers.Default while this loop idles the main looper, since both
        // threads must advance. The callback fires on another thread, hence the synchronized
        // reads. On timeout the loop just ends and the assertions decide.
        val deadline = System.currentTimeMillis() + 10_000
        while (synchronized(states) { SayKitInitState.Gdpr !in states } && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(10)
        }
        init.cancel()
        SayKitManager.initStateCallback = null
        // With no popup, the state reported right after Consent must be Idfa.
        assertEquals(SayKitInitState.Idfa, synchronized(states) { states[states.indexOf(SayKitInitState.Consent) + 1] })
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(ConsentState.settled.value)
        assertTrue(synchronized(ConsentState.lock) { ConsentState.isReady && ConsentState.hasConsent })
        assertEquals("1", apsConsent())
        assertEquals("cached", trackedEvents().first { it["event"].asString == "config_loaded" }["extra"].asString)
    }

    @Test
    fun theCustomPopupShowsWhereGdprAppliesAndAcceptGivesConsent() {
        val (consent, dialog) = showCustomPopup()
        assertFalse(ConsentState.settled.value)

        // Accept, then ok, each click followed by an idle. Only after both is the deferred
        // expected to be complete and the dialog gone.
        dialog.click(R.id.sk_consent_button_accept)
        dialog.click(R.id.sk_consent_button_ok)

        assertTrue(consent.isCompleted)
        assertFalse(dialog.isShowing)
        assertTrue(ConsentState.settled.value && ConsentState.hasConsent)
        assertEquals(true, AppLovinPrivacySettings.hasUserConsent())
        assertEquals("1", apsConsent())
        // param1 of the last gdpr_consent event carries the choice: 1 for accept.
        val decision = trackedEvents().last { it["event"].asString == "gdpr_consent" }
        assertEquals(1, decision["param1"].asInt)
    }

    @Test
    fun thePrivacyLinkIsTrackedAndRequestsThePolicyFromTheServersSetting() {
        val (_, dialog) = showCustomPopup()

        // The click is expected to fetch /policy from the servers setting and then open the URL it
        // returns.
        dialog.click(R.id.sk_consent_privacy)

        assertEquals("/policy", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        val deadline = System.currentTimeMillis() + 5_000
        var opened: Intent? = null
        // Polls for up to five seconds, because the URL opens only after the policy request
        // returns. nextStartedActivity consumes each intent it returns.
        while (opened == null && System.currentTimeMillis() < deadline) {
            idle()
            opened = shadowOf(activity).nextStartedActivity
        }
        assertEquals(server.url("/policy").toString(), opened!!.dataString)
        assertTrue(trackedEvents().any { it["event"].asString == "gdpr_privacy_click" })
    }

    @Test
    fun googlesFormShowsWhereUmpRequiresItAndItsAnswerIsTheDecision() {
        // With consent_ui_admob 1 and UMP reporting REQUIRED, UMP's form is expected to show once,
        // with no custom dialog.
        RemoteConfigManager.config.runtime.consent_ui_admob = 1
        ConsentInformation.statusOnUpdate = ConsentInformation.ConsentStatus.REQUIRED
        ConsentForm.obtained = false
        // The counter is shared across tests, so the count before the call is the baseline.
        val shown = ConsentForm.shown

        val consent = onMain { ConsentManager.requestConsent() }

        assertTrue(consent.isCompleted)
        assertEquals(shown + 1, ConsentForm.shown)
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(ConsentState.settled.value)
        assertFalse(ConsentState.hasConsent)
    }

    @Test
    fun aFormErrorEndsTheWaitWithoutConsentAndTheStartGoesOn() {
        RemoteConfigManager.config.runtime.consent_ui_admob = 1
        ConsentInformation.statusOnUpdate = ConsentInformation.ConsentStatus.REQUIRED
        // Load error code 3 with message "no form". The tracked sk_exception's extra2 must hold
        // both in the format asserted below.
        UserMessagingPlatform.loadError = FormError(3, "no form")

        val consent = onMain { ConsentManager.requestConsent() }

        assertTrue(consent.isCompleted)
        // isReady is set even though the form failed, so the start can go on without consent.
        assertTrue(ConsentState.settled.value && ConsentState.isReady)
        assertFalse(ConsentState.hasConsent)
        val error = trackedEvents().last { it["event"].asString == "sk_exception" }
        assertEquals("UserMessagingPlatform: code=3, message=no form", error["extra2"].asString)
    }

    @Test
    fun nothingIsAskedWhereTheRemoteStatusAsksForNoConsent() {
        // status 0 outweighs gdpr_applicable 1: no dialog is shown and consent counts as given.
        RemoteConfigManager.config.runtime.status = 0
        RemoteConfigManager.config.runtime.gdpr_applicable = 1

        val consent = onMain { ConsentManager.requestConsent() }

        assertTrue(consent.isCompleted)
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(ConsentState.settled.value && ConsentState.hasConsent)
    }
}
