/*
 * Robolectric tests of SayKit's ad flow over AppLovin MAX. They cover banner show and hide
 * tracking, MAX settings derived from the remote config, and interstitial and rewarded rounds with
 * their floors, unit fallback, callbacks and events. start() starts SayKit once per process: it
 * stores config.json as the remote config, grants consent and waits for saykit_loaded. The mock
 * server serves config.json and records every event posted. flush() sends a unique marker and
 * waits for it, so eventsOf and sentOf return just the events a block produced.
 */
package pellevan.saykit.ads

import android.app.Activity
import android.os.Looper
import android.view.View
import com.amazon.device.ads.DTBAdResponse
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.unity3d.player.UnityPlayer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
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
        /**
         * Read from the config.json resource beside this class; it is served for every /config/
         * request and stored as the remote config file.
         */
        val CONFIG = AdsTest::class.java.getResource("config.json")!!.readText()

        // SayKit starts once in a process (its services are the process's): the first test that needs it starts it.
        val events = CopyOnWriteArrayList<String>()
        /**
         * sent keeps each whole event object and events only its name, both in the order the
         * server received them.
         */
        val sent = CopyOnWriteArrayList<JsonObject>()
        val states = CopyOnWriteArrayList<SayKitInitState>()
        val revenues = CopyOnWriteArrayList<String>()
        val server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                // Every request that is not a config fetch is read as a JSON array of events.
                override fun dispatch(request: RecordedRequest): MockResponse {
                    if (request.path!!.startsWith("/config/")) return MockResponse().setBody(CONFIG)
                    JsonParser.parseString(request.body.readUtf8()).asJsonArray.map { it.asJsonObject }.forEach {
                        sent += it
                        events += it["event"].asString
                    }
                    return MockResponse().setBody("ok")
                }
            }
            start()
        }
    }

    @Before
    fun activity() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Gives the package a version name of 1.0.
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName).versionName = "1.0"
        UnityPlayer.currentActivity = activity
        // No banner call was tracked before.
        SayKitManager.lastShowBannerTime = 0
        SayKitManager.lastHideBannerTime = 0
    }

    private fun await(condition: () -> Boolean) {
        // A 20-second limit; each pass runs the main looper's queue so that main-thread work can
        // go on while the test waits.
        val end = System.nanoTime() + 20_000_000_000
        while (!condition()) {
            check(System.nanoTime() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun start() {
        // states fills only once init has run, so later calls in the same process return at once.
        if (states.isNotEmpty()) return
        System.setProperty(SERVERS_PROPERTY, server.url("/").toString())
        val config = SayKitConfig().apply {
            appKey = "app"; bannerAdUnitId = "banner-unit"; interstitialAdUnitId = "inter-a, inter-b"
            rewardedAdUnitId = "rewarded-a, rewarded-b"
        }
        // Writes config.json as the stored config for this app and version before init reads it.
        RemoteConfigManager.configFile("app", ServiceLocator.appInfo.value.version.name).apply { parentFile!!.mkdirs() }.writeText(CONFIG)
        SayKit.bannerRevenuePaidCallback = { revenues += it }
        SayKit.bannerDisplayedCallback = { revenues += "displayed $it" }
        SayKit.init(config, null) { states += it }
        // Marks consent ready and granted under its lock, then raises settled.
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

    /**
     * What a test left for the main thread and the events' thread runs before the next test:
     * Robolectric empties every looper's queue when a test ends.
     */
    @After
    fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        // Skipped until some test has started SayKit.
        if (states.isNotEmpty()) flush()
    }

    /** Sends what is queued and waits until the collector has it. */
    private fun flush() {
        // The marker is unique to this call, so the wait ends on this flush's own marker rather
        // than an earlier one.
        val marker = "marker_" + System.nanoTime()
        // Once the marker reaches the collector, the test treats everything queued before it as
        // sent.
        EventLogger.log(ServiceLocator.analytics.value, marker, flushNow = true)
        await { marker in events }
    }

    /** The events that reach the collector from what [block] does. */
    private fun eventsOf(block: () -> Unit): List<String> {
        // The first flush keeps earlier events out of the result; the second waits for the block's
        // own events.
        flush()
        val from = events.size
        block()
        flush()
        return events.drop(from)
    }

    @Test
    fun adsStartAfterConsentAndTheBannerShowsAndHides() {
        start()
        // distinct() drops repeats, so every init state must appear, in enum order.
        assertEquals(SayKitInitState.entries, states.distinct())
        assertEquals("max-key", AppLovinSdk.instance.sdkKey)
        // The consent granted in start() is expected in AppLovin's privacy settings.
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
        // The banner revenue callback carries JSON naming the banner ad unit from the config.
        assertTrue(revenues[0].contains("\"ID\":\"banner-unit\""))
        // Once on screen, the banner's impression is tracked and the game told.
        await {
            flush()
            "banner_imp" in events && revenues.any { it.startsWith("displayed ") }
        }
        // The banner impression's extra names its MAX ad unit.
        assertTrue(sent.first { it["event"].asString == "banner_imp" }["extra"].asString.contains("\"max_adunit\":\"banner-unit\""))
    }

    /** MAX's settings after MaxAdsManager.initialize with the config's [runtime] and [ads] as given. */
    private fun maxSettings(
        runtime: RuntimeSettings.() -> Unit,
        ads: AdsSettings,
        bidderIds: List<String>? = null,
        b2bIds: List<String>? = null,
    ): Map<String, String> {
        // The config and SDK are put back in finally, so this settings check leaves no trace for
        // the other tests in the process.
        val saved = RemoteConfigManager.config
        // The SDK that init made stays the one the other tests see.
        val sdk = AppLovinSdk.instance
        // runtime is applied to the new config's runtime settings, and ads becomes its
        // ads_settings.
        RemoteConfigManager.config = RemoteConfig().apply { this.runtime.runtime(); ads_settings = ads }
        try {
            // Only the bidder and b2b id lists are passed; every other argument is null.
            runBlocking { MaxAdsManager.initialize(null, null, null, bidderIds?.toMutableList(), null, b2bIds?.toMutableList()) }
            // The extra parameters MAX was given are what the tests inspect.
            return AppLovinSdk.instance.settings.extraParameters
        } finally {
            RemoteConfigManager.config = saved
            AppLovinSdk.instance = sdk
            MaxAdsManager.sdk = sdk
        }
    }

    @Test
    fun disabledNetworksBecomeAdapterClassNamesUnderTheConfiguredKey() {
        // From admob, foo and unity, the expected value is the admob and unity adapter class names
        // joined by a comma, with foo dropped.
        val settings = maxSettings({ max_disable_adapter_key = "key" }, AdsSettings(disabled_networks = "admob,foo,unity"))
        assertEquals(
            "com.applovin.mediation.adapters.GoogleMediationAdapter,com.applovin.mediation.adapters.UnityAdsMediationAdapter",
            settings["key"],
        )
    }

    @Test
    fun disableMaxCacheChoosesWhichBlockedAdUnitsMaxIsGiven() {
        // 0 passes no ids, 1 passes the bidder ids a and b, 2 passes the b2b id c, and 3 passes
        // both lists; each id is quoted.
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
            // Setting the last show time two seconds back makes this third call count again, so
            // two of the three are tracked.
            SayKitManager.showBanner(true)
        }
        assertEquals(2, tracked.count { it == "show_banner" })
        // The banner's displayed callback, on its way to the main thread, reaches the game first.
        await { revenues.any { it.startsWith("displayed ") } }
    }

    @Test
    fun bannerCallsBeforeInitIsDoneDoNothing() {
        val state = SayKitManager.initState
        // Sets the init state to Gdpr; the previous state is put back in finally.
        SayKitManager.initState = SayKitInitState.Gdpr
        try {
            AdsManager.banner.visible.value = true
            SayKitManager.hideBanner(true)
            // visible stays true, so hideBanner did nothing.
            assertTrue(AdsManager.banner.visible.value)

            AdsManager.banner.visible.value = false
            AdsManager.bannerRequested = false
            SayKitManager.showBanner(true)
            // showBanner neither made the banner visible nor requested one.
            assertFalse(AdsManager.banner.visible.value || AdsManager.bannerRequested)
        } finally {
            SayKitManager.initState = state
        }
    }

    // Interstitial ads: two ad units, the config's floors 3.0 and 1.5; the stand-in's ads pay a CPM of 2.0.

    private fun sentOf(block: () -> Unit): List<JsonObject> {
        flush()
        val from = sent.size
        block()
        flush()
        return sent.drop(from)
    }

    private fun List<JsonObject>.named(name: String) = filter { it["event"].asString == name }

    /** Shows the loaded interstitial; [heard] gets the game's callbacks. */
    private fun show(heard: MutableList<String> = CopyOnWriteArrayList()) {
        // Each callback appends its name, so the list records the order in which the game heard
        // them.
        SayKit.interstitialDisplayedCallback = { heard += "displayed" }
        SayKit.interstitialRevenuePaidCallback = { heard += "revenue" }
        SayKit.showInterstitial("level_end") { heard += "closed" }
        // The close callback marks the end of the show.
        await { "closed" in heard }
    }

    @Test
    fun anInterstitialLoadsWithItsFloorShowsAtAPlaceAndTheNextOneLoads() {
        start()
        // Loaded since the start (or, after another test's failed round, now).
        AdsManager.loadInterstitial()
        // Waits until AdsManager reports an interstitial ready.
        await { AdsManager.hasInterstitial(null, 0) }
        // Each loaded ad carries an Amazon DTBAdResponse in its local extra parameters.
        assertTrue(ServiceLocator.interstitialLoader.value.ads.all { it.localExtraParameters["amazon_ad_response"] is DTBAdResponse })
        val heard = CopyOnWriteArrayList<String>()
        // Counts the loads so far; any load after this belongs to the next round.
        val loads = MaxInterstitialAd.loads.size
        val tracked = sentOf {
            show(heard)
            await { AdsManager.hasInterstitial(null, 0) }
        }
        assertEquals(listOf("displayed", "revenue", "closed"), heard)
        val imp = tracked.named("interstitial_imp").single()
        assertTrue(imp["extra"].asString.contains("\"max_adunit\":\"inter-a\""))
        // extra2 carries the place passed to showInterstitial.
        assertEquals("level_end", imp["extra2"].asString)
        assertEquals(1, tracked.named("interstitial_close").size)
        // The next round: the first unit at the higher floor gets no fill, then loads at the lower.
        assertEquals(listOf("inter-a@3.0", "inter-a@1.5"), MaxInterstitialAd.loads.drop(loads))
        // The single loaded event of the new round records the floor it loaded at.
        val loaded = tracked.named("interstitial_loaded").single()
        assertTrue(loaded["extra"].asString.contains("\"floor\":1.5"))
        // The seconds that the load took.
        assertTrue(loaded["param1"].asInt in 0..5)
    }

    /** Shows the loaded ad while every load fails: the next round gives up, and no ad is ready. */
    private fun failARound(): List<JsonObject> {
        start()
        AdsManager.loadInterstitial()
        await { AdsManager.hasInterstitial(null, 0) }
        // Every load fails with error -1 until finally clears the error.
        MaxInterstitialAd.loadError = MaxError(-1, "down")
        try {
            return sentOf {
                val loads = MaxInterstitialAd.loads.size
                show()
                // A failed round is three loads (inter-a at both floors, then inter-b) and ends
                // with interstitialReady true.
                await { MaxInterstitialAd.loads.size == loads + 3 && AdsManager.interstitialReady }
            }
        } finally {
            MaxInterstitialAd.loadError = null
        }
    }

    @Test
    fun aFailedLoadTriesTheNextFloorThenTheNextUnitThenGivesUp() {
        // Each error's extra2 names the unit and, where the unit has one, the floor.
        val errors = failARound().named("interstitial_error").map { it["extra2"].asString }
        assertEquals(listOf("inter-a@3.0", "inter-a@1.5", "inter-b"), MaxInterstitialAd.loads.takeLast(3))
        assertEquals(
            listOf("{\"ad_unit\":\"inter-a\",\"floor\":3.0}", "{\"ad_unit\":\"inter-a\",\"floor\":1.5}", "{\"ad_unit\":\"inter-b\"}"),
            errors,
        )
        assertFalse(AdsManager.hasInterstitial(null, 0))
    }

    @Test
    fun aShowWithNoInterstitialReadyClosesAtOnceAndLoadsOne() {
        // Leaves no interstitial loaded, so the show below has nothing to display.
        failARound()
        val heard = CopyOnWriteArrayList<String>()
        val tracked = sentOf {
            show(heard)
            await { AdsManager.hasInterstitial(null, 0) }
        }
        // Only the close callback is heard; nothing was displayed or paid.
        assertEquals(listOf("closed"), heard)
        assertTrue(tracked.named("interstitial_imp").isEmpty())
        // The show also starts a load, which now succeeds.
        assertEquals(1, tracked.named("interstitial_loaded").size)
    }

    // Rewarded ads: two ad units, no floors.

    /**
     * Shows the loaded rewarded ad (loading one first if none is) and waits for the next round of
     * loads to end, which [failingLoads] makes fail; [heard] gets the game's callbacks.
     */
    private fun showRewarded(heard: MutableList<String> = CopyOnWriteArrayList(), failingLoads: Boolean = false): List<JsonObject> {
        start()
        AdsManager.loadRewarded()
        // Waits for a loaded rewarded ad before the show.
        await { AdsManager.hasRewarded("", true, 0) }
        SayKit.rewardedDisplayedCallback = { heard += "displayed" }
        SayKit.rewardedRevenuePaidCallback = { heard += "revenue" }
        if (failingLoads) MaxRewardedAd.loadError = MaxError(-1, "down")
        try {
            return sentOf {
                val loads = MaxRewardedAd.loads.size
                SayKit.showRewarded("shop") { heard += "closed $it" }
                // The round ends once the close is heard, a new load has begun and loading has
                // stopped.
                await { heard.any { it.startsWith("closed") } && MaxRewardedAd.loads.size > loads && !AdsManager.isRewardedLoading() }
            }
        } finally {
            MaxRewardedAd.loadError = null
        }
    }

    @Test
    fun aRewardedAdWatchedToTheEndRewardsAndClosesWithTrueThenTheNextOneLoads() {
        val heard = CopyOnWriteArrayList<String>()
        val tracked = showRewarded(heard)
        assertTrue(ServiceLocator.rewardedLoader.value.ads.all { it.localExtraParameters["amazon_ad_response"] is DTBAdResponse })
        // The close callback passes true for an ad watched to the end.
        assertEquals(listOf("displayed", "revenue", "closed true"), heard)
        // Among the rewarded_ events, impression, reward, close and the next load come in this
        // order.
        assertEquals(
            listOf("rewarded_imp", "rewarded_received", "rewarded_close", "rewarded_loaded"),
            tracked.map { it["event"].asString }.filter { it.startsWith("rewarded_") },
        )
        assertEquals("shop", tracked.named("rewarded_imp").single()["extra2"].asString)
        assertTrue(tracked.named("rewarded_received").single()["extra"].asString.contains("\"max_adunit\":\"rewarded-a\""))
        assertTrue(AdsManager.hasRewarded("", true, 0))
    }

    @Test
    fun aRewardedAdClosedEarlyClosesWithFalseAndNoReward() {
        val heard = CopyOnWriteArrayList<String>()
        // Makes the shown ad close early; finally resets the flag so that other tests see full
        // views.
        MaxRewardedAd.closedEarly = true
        val tracked = try { showRewarded(heard) } finally { MaxRewardedAd.closedEarly = false }
        assertEquals("closed false", heard.last())
        assertTrue(tracked.named("rewarded_received").isEmpty())
    }

    @Test
    fun aFailedRewardedLoadTriesTheNextUnitThenGivesUp() {
        val tracked = showRewarded(failingLoads = true)
        // With both units failing, the round stops after rewarded-b, since rewarded units have no
        // floors to step through.
        assertEquals(listOf("rewarded-a", "rewarded-b"), MaxRewardedAd.loads.takeLast(2))
        assertEquals(
            listOf("{\"ad_unit\":\"rewarded-a\"}", "{\"ad_unit\":\"rewarded-b\"}"),
            tracked.named("rewarded_error").map { it["extra2"].asString },
        )
        // After the failed round, no rewarded ad is ready.
        assertFalse(AdsManager.hasRewarded("", true, 0))
    }
}
