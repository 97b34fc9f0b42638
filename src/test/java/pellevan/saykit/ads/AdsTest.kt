package pellevan.saykit.ads

import android.app.Activity
import android.os.Looper
import android.view.View
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.unity3d.player.UnityPlayer
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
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
import pellevan.saykit.SayKit
import pellevan.saykit.SayKitConfig
import pellevan.saykit.SayKitInitState
import pellevan.shared.util.SERVERS_PROPERTY

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    companion object {
        val CONFIG = AdsTest::class.java.getResource("config.json")!!.readText()

        // SayKit starts once in a process (its services are the process's): the first test that needs it starts it.
        val events = CopyOnWriteArrayList<String>()
        val states = CopyOnWriteArrayList<SayKitInitState>()
        val revenues = CopyOnWriteArrayList<String>()
        val server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    if (request.path!!.startsWith("/config/")) return MockResponse().setBody(CONFIG)
                    Regex("\"event\":\"(\\w+)\"").findAll(request.body.readUtf8()).forEach { events += it.groupValues[1] }
                    return MockResponse().setBody("ok")
                }
            }
            start()
        }
    }

    @Before
    fun activity() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName).versionName = "1.0"
        UnityPlayer.currentActivity = activity
        // No banner call was tracked before.
        SayKitManager.lastShowBannerTime = 0
        SayKitManager.lastHideBannerTime = 0
    }

    private fun await(condition: () -> Boolean) {
        val end = System.nanoTime() + 20_000_000_000
        while (!condition()) {
            check(System.nanoTime() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun start() {
        if (states.isNotEmpty()) return
        System.setProperty(SERVERS_PROPERTY, server.url("/").toString())
        val config = SayKitConfig().apply { appKey = "app"; bannerAdUnitId = "banner-unit" }
        RemoteConfigManager.configFile("app", ServiceLocator.appInfo.value.version.name).apply { parentFile!!.mkdirs() }.writeText(CONFIG)
        SayKit.bannerRevenuePaidCallback = { revenues += it }
        SayKit.init(config, null) { states += it }
        synchronized(ConsentState.lock) {
            ConsentState.isReady = true
            ConsentState.hasConsent = true
        }
        ConsentState.settled.value = true
        // Init runs to its end.
        await {
            flush()
            "saykit_loaded" in events
        }
    }

    /** What a test left for the main thread runs before the next test. */
    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Sends what is queued and waits until the collector has it. */
    private fun flush() {
        val marker = "marker_" + System.nanoTime()
        EventLogger.log(ServiceLocator.analytics.value, marker, flushNow = true)
        await { marker in events }
    }

    /** The events that reach the collector from what [block] does. */
    private fun eventsOf(block: () -> Unit): List<String> {
        flush()
        val from = events.size
        block()
        flush()
        return events.drop(from)
    }

    @Test
    fun adsStartAfterConsentAndTheBannerShowsAndHides() {
        start()
        assertEquals(SayKitInitState.entries, states.distinct())
        assertEquals("max-key", AppLovinSdk.instance.sdkKey)
        assertEquals(true, AppLovinPrivacySettings.hasUserConsent())

        val tracked = eventsOf {
            SayKitManager.showBanner(true)
            await { AdsManager.banner.adView?.visibility == View.VISIBLE }
            SayKitManager.hideBanner(true)
            await { AdsManager.banner.adView?.visibility == View.GONE }
        }
        assertEquals(1, tracked.count { it == "show_banner" })
        assertEquals(1, tracked.count { it == "hide_banner" })
        await { revenues.isNotEmpty() }
        assertTrue(revenues[0].contains("\"ID\":\"banner-unit\""))
    }

    /** MAX's settings after MaxAdsManager.initialize with the config's [runtime] and [ads] as given. */
    private fun maxSettings(
        runtime: RuntimeSettings.() -> Unit,
        ads: AdsSettings,
        bidderIds: List<String>? = null,
        b2bIds: List<String>? = null,
    ): Map<String, String> {
        val saved = RemoteConfigManager.config
        RemoteConfigManager.config = RemoteConfig().apply { this.runtime.runtime(); ads_settings = ads }
        try {
            runBlocking { MaxAdsManager.initialize(null, null, null, bidderIds?.toMutableList(), null, b2bIds?.toMutableList()) }
        } finally {
            RemoteConfigManager.config = saved
        }
        return AppLovinSdk.instance.settings.extraParameters
    }

    @Test
    fun disabledNetworksBecomeAdapterClassNamesUnderTheConfiguredKey() {
        val settings = maxSettings({ max_disable_adapter_key = "key" }, AdsSettings(disabled_networks = "admob,foo,unity"))
        assertEquals(
            "com.applovin.mediation.adapters.GoogleMediationAdapter,com.applovin.mediation.adapters.UnityAdsMediationAdapter",
            settings["key"],
        )
    }

    @Test
    fun disableMaxCacheChoosesWhichBlockedAdUnitsMaxIsGiven() {
        val expected = mapOf(0 to null, 1 to "\"a\", \"b\"", 2 to "\"c\"", 3 to "\"a\", \"b\", \"c\"")
        for ((cache, ids) in expected) {
            val settings = maxSettings({ disable_max_cache = cache }, AdsSettings(), listOf("a", "b"), listOf("c"))
            assertEquals(ids, settings["disable_b2b_ad_unit_ids"])
        }
    }

    @Test
    fun aSecondBannerCallWithinASecondIsNotTracked() {
        start()
        val tracked = eventsOf {
            SayKitManager.showBanner(true)
            SayKitManager.showBanner(true)
            // Two seconds pass.
            SayKitManager.lastShowBannerTime -= 2
            SayKitManager.showBanner(true)
        }
        assertEquals(2, tracked.count { it == "show_banner" })
    }

    @Test
    fun bannerCallsBeforeInitIsDoneDoNothing() {
        val state = SayKitManager.initState
        SayKitManager.initState = SayKitInitState.Gdpr
        try {
            AdsManager.banner.visible.value = true
            SayKitManager.hideBanner(true)
            assertTrue(AdsManager.banner.visible.value)

            AdsManager.banner.visible.value = false
            AdsManager.bannerRequested = false
            SayKitManager.showBanner(true)
            assertFalse(AdsManager.banner.visible.value || AdsManager.bannerRequested)
        } finally {
            SayKitManager.initState = state
        }
    }
}
