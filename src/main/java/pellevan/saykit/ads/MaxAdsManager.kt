/*
 * Sets up AppLovin MAX mediation and then turns MAX ad callbacks into analytics events, revenue
 * records and JSON payloads for displayed-ad callbacks. initialize stores the publisher
 * identifiers and blocked ad unit lists, optionally registers Amazon APS slot ids, and builds
 * AppLovinSdkSettings from remote config. It then suspends until the SDK reports its
 * configuration, applies the consent flag and launches AdsManager.onInitHook on the main scope.
 * The rewarded and banner handlers share buildAdDataJson and buildImpressionJson, and they read
 * and write rewarded state kept on AdsManager. The mutable fields of this singleton stay null
 * until initialize sets them.
 */
package pellevan.saykit.ads

import android.app.Application
import android.os.Bundle
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.MRAIDPolicy
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxNetworkResponseInfo
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkSettings
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import kotlin.coroutines.resume
import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import pellevan.shared.util.trimOrNullIfBlank
import pellevan.shared.util.orEmpty

internal object MaxAdsManager {

    /**
     * Referencing ServiceLocator here makes it initialize as soon as this object is first
     * accessed, before any of the delegating getters below run.
     */
    init {
        ServiceLocator
    }

    /**
     * Exposes the singleton as a static field so Java callers can reach it.
     */
    @JvmField val instance = this

    /**
     * Set by initialize right after the SDK instance is obtained and before the SDK finishes
     * initializing, so a non-null value alone does not mean initialization has completed.
     */
    internal var sdk: AppLovinSdk? = null

    /**
     * Amazon APS slot ids. They are filled from remote config when APS is enabled with a non-blank
     * app id, cleared to null when APS is enabled but the app id is blank, and left untouched when
     * APS is disabled.
     */
    internal var bannerLeaderSlotId: String? = null
    internal var bannerSlotId: String? = null
    internal var interSlotId: String? = null
    internal var rewardedSlotId: String? = null

    internal var publisherUserId: String? = null
    internal var publisherSessionId: String? = null
    /**
     * Quoted and passed to the SDK through the disable_b2b_ad_unit_ids extra parameter. Each stays
     * null until initialize receives either a non-empty list or a single id for it.
     */
    internal var blockedAdUnitIds: MutableList<String>? = null
    internal var blockedB2bAdUnitIds: MutableList<String>? = null

    /**
     * Defers access to BidderConfigProvider until the lazy value is first read.
     */
    internal val lazyInstance = lazy { BidderConfigProvider }

    /**
     * This getter and the ones below read from ServiceLocator on every access instead of caching
     * the result.
     */
    @JvmStatic val analytics: ForwardingCoroutineComponents
        get() = ServiceLocator.analytics.value

    internal val application: Application
        get() = ServiceLocator.application.value

    internal val mainScope: CoroutineScope
        get() = ServiceLocator.mainScope.value

    internal val eventLogger: EventLogger
        get() = EventLogger

    /**
     * Suspends until the SDK's initialization listener resumes with its configuration, and
     * cancelling the caller cancels that wait. The list arguments take priority over the single-id
     * arguments; when both are null or empty, the previously stored blocked list is kept.
     */
    internal suspend fun initialize(
        publisherUserId: String?,
        publisherSessionId: String?,
        disabledBidderId: String?,
        disabledBidderIds: List<String>?,
        disabledB2bAdUnitId: String?,
        disabledB2bAdUnitIds: List<String>?
    ) {
        this.publisherUserId = publisherUserId
        this.publisherSessionId = publisherSessionId

        // A non-empty list wins, and otherwise a single id becomes a one-element list. For
        // example, disabledBidderIds = [] with disabledBidderId = "a" gives blockedAdUnitIds =
        // ["a"].
        if (!disabledBidderIds.isNullOrEmpty()) {
            blockedAdUnitIds = disabledBidderIds as MutableList<String>
        } else if (disabledBidderId != null) {
            blockedAdUnitIds = mutableListOf(disabledBidderId)
        }

        if (!disabledB2bAdUnitIds.isNullOrEmpty()) {
            blockedB2bAdUnitIds = disabledB2bAdUnitIds as MutableList<String>
        } else if (disabledB2bAdUnitId != null) {
            blockedB2bAdUnitIds = mutableListOf(disabledB2bAdUnitId)
        }

        // Tags crash reports with the mediation name and the SDK version.
        Firebase.crashlytics.run {
            setCustomKey("mediation", "maxsdk")
            setCustomKey("maxsdk_version", AppLovinSdk.VERSION)
        }

        val runtime = RemoteConfigManager.config.runtime

        val remoteAdsSettings = RemoteConfigManager.config.ads_settings

        // APS is registered only when the remote flag is on; when the flag is off, the slot ids
        // keep whatever values they already had.
        if (FlagUtils.isEnabled(remoteAdsSettings.amazon_aps_enabled)) {
            val amazonApsAppId = remoteAdsSettings.amazon_aps_app_id.trimOrNullIfBlank()
            if (amazonApsAppId != null) {
                AdRegistration.getInstance(amazonApsAppId, application)
                // Registers MAX as the APS mediation network and declares MRAID 1.0 to 3.0 support
                // under a custom policy.
                AdRegistration.setAdNetworkInfo(DTBAdNetworkInfo(DTBAdNetwork.MAX))
                AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
                AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
                bannerLeaderSlotId = remoteAdsSettings.amazon_aps_banner_leader_slot_id.trimOrNullIfBlank()
                bannerSlotId = remoteAdsSettings.amazon_aps_banner_slot_id.trimOrNullIfBlank()
                interSlotId = remoteAdsSettings.amazon_aps_inter_slot_id.trimOrNullIfBlank()
                rewardedSlotId = remoteAdsSettings.amazon_aps_rewarded_slot_id.trimOrNullIfBlank()
            } else {
                bannerLeaderSlotId = null
                bannerSlotId = null
                interSlotId = null
                rewardedSlotId = null
            }
        }

        val settings = AppLovinSdkSettings(application)
        // Each comma-separated network key from remote config maps to a MAX adapter class name,
        // and unknown keys are dropped. For example, "admob,foo" keeps only the Google mediation
        // adapter class name. The extra parameter's key itself comes from runtime config.
        settings.setExtraParameter(
            runtime.max_disable_adapter_key,
            remoteAdsSettings.disabled_networks.split(",").mapNotNull { id ->
                when (id) {
                    "admob" -> "com.applovin.mediation.adapters.GoogleMediationAdapter"
                    "admob_manager" -> "com.applovin.mediation.adapters.GoogleAdManagerMediationAdapter"
                    "amazon" -> "com.applovin.mediation.adapters.AmazonAdMarketplaceMediationAdapter"
                    "bidmachine" -> "com.applovin.mediation.adapters.BidMachineMediationAdapter"
                    "bytedance" -> "com.applovin.mediation.adapters.ByteDanceMediationAdapter"
                    "chartboost" -> "com.applovin.mediation.adapters.ChartboostMediationAdapter"
                    "facebook" -> "com.applovin.mediation.adapters.FacebookMediationAdapter"
                    "hyprmx" -> "com.applovin.mediation.adapters.HyprMXMediationAdapter"
                    "inmobi" -> "com.applovin.mediation.adapters.InMobiMediationAdapter"
                    "inneractive" -> "com.applovin.mediation.adapters.InneractiveMediationAdapter"
                    "ironsource" -> "com.applovin.mediation.adapters.IronSourceMediationAdapter"
                    "mintegral" -> "com.applovin.mediation.adapters.MintegralMediationAdapter"
                    "ogury" -> "com.applovin.mediation.adapters.OguryPresageMediationAdapter"
                    "saypromo" -> "com.applovin.mediation.adapters.PelleVanMediationAdapter"
                    "smaato" -> "com.applovin.mediation.adapters.SmaatoMediationAdapter"
                    "unity" -> "com.applovin.mediation.adapters.UnityAdsMediationAdapter"
                    "vungle" -> "com.applovin.mediation.adapters.VungleMediationAdapter"
                    else -> null
                }
            }.joinToString(",")
        )
        // Each id is wrapped in quotes and joined with comma-space, so the list [a, b] becomes
        // "a", "b". A null list gives null.
        val adUnitIdsForDisable =
            blockedAdUnitIds?.joinToString(prefix = "\"", separator = "\", \"", postfix = "\"")
        val b2bAdUnitIdsForDisable =
            blockedB2bAdUnitIds?.joinToString(prefix = "\"", separator = "\", \"", postfix = "\"")
        // disable_max_cache selects which quoted list goes into disable_b2b_ad_unit_ids: 1 uses
        // the blocked ad unit ids, 2 the b2b ids, and 3 both joined with a comma. Any other value
        // sets nothing.
        when (runtime.disable_max_cache) {
            1 -> settings.setExtraParameter("disable_b2b_ad_unit_ids", adUnitIdsForDisable)
            2 -> settings.setExtraParameter("disable_b2b_ad_unit_ids", b2bAdUnitIdsForDisable)
            3 -> settings.setExtraParameter("disable_b2b_ad_unit_ids", "$adUnitIdsForDisable, $b2bAdUnitIdsForDisable")
        }

        // The settings must be complete before this call, since they are handed to getInstance
        // together with the SDK key.
        val sdk = AppLovinSdk.getInstance(remoteAdsSettings.maxsdk_key, settings, application)
        this.sdk = sdk
        sdk.mediationProvider = "max"
        sdk.userIdentifier = AnalyticsTracker.userId

        // Bridges the callback-based initializeSdk into this suspend function by giving
        // AppLovinInitListener the continuation that yields the configuration. The configuration's
        // country code, trimmed or null if blank, is then stored in the shared country holder.
        suspendCancellableCoroutine<AppLovinSdkConfiguration> {
            sdk.initializeSdk(AppLovinInitListener(it))
        }.run {
            ServiceLocator.countryHolder.value.country = countryCode.trimOrNullIfBlank()
        }

        // Consent is read while holding ConsentState.lock.
        val hasConsent = synchronized(ConsentState.lock) { ConsentState.hasConsent }
        when {
            hasConsent -> {
                val consentUiAdmob = FlagUtils.isEnabled(RemoteConfigManager.config.runtime.consent_ui_admob)
                val useCustomGdprConsentPopup =
                    SayKitManager.config.useCustomGdprConsentPopup
                // The SDK consent flag is set only when the remote consent UI flag is off or the
                // app uses its own GDPR popup; otherwise it is left as is. Both branches apply the
                // same test and differ only in the value passed.
                if (!consentUiAdmob || useCustomGdprConsentPopup) {
                    AppLovinPrivacySettings.setHasUserConsent(true, application)
                }
            }
            else -> {
                val consentUiAdmob = FlagUtils.isEnabled(RemoteConfigManager.config.runtime.consent_ui_admob)
                val useCustomGdprConsentPopup =
                    SayKitManager.config.useCustomGdprConsentPopup
                if (!consentUiAdmob || useCustomGdprConsentPopup) {
                    AppLovinPrivacySettings.setHasUserConsent(false, application)
                }
            }
        }

        // Debug mode opens the mediation debugger and turns on creative debugging and verbose
        // logging.
        if (FlagUtils.isEnabled(runtime.debug_mediation)) {
            sdk.showMediationDebugger()
            sdk.settings.isCreativeDebuggerEnabled = true
            sdk.settings.setVerboseLogging(true)
        }

        // The hook is launched rather than awaited, so initialize returns without waiting for it
        // to finish.
        mainScope.launch { AdsManager.onInitHook() }
    }

    /**
     * Records a rewarded impression. It logs the event with the current impression place, stores
     * the impression time and revenue, tracks the placement, and then calls the displayed callback
     * on the main dispatcher. Revenue is reported only when it is positive.
     */
    @JvmStatic
    suspend fun onRewardedDisplayed(
        ad: MaxAd,
        floorPrice: Float?
    ) {
        val pricePaid = ad.revenue.toFloat()
        val adData = buildAdDataJson(
            ad = ad,
            showData = false,
            floor = floorPrice
        )
        // The impression time is stored before recordRevenue, so both calls use the same second
        // value.
        AdsManager.rewardedImpTime = TimeUtils.currentSeconds().toInt()
        eventLogger.sendEvent("rewarded_imp", data = adData, place = AdsManager.rewardedImpRef)
        AdsManager.recordRevenue(
            "r",
            AdsManager.rewardedImpTime,
            pricePaid
        )
        AdsManager.trackPlacement(AdsManager.rewardedImpRef)
        val json = buildImpressionJson(ad)
        val log = "[AdsManager][callRewardedDisplayedCallback] json=$json"
        AdsManager.logger.log(log)
        // The callback runs on the main dispatcher, and this function then resumes on its previous
        // context.
        withContext(AdsManager.coroutineContexts.mainDispatcher) {
            invokeRewardedDisplayedCallback(json, log)
        }
        if (pricePaid > 0) {
            AdRevenueReporter.report(
                networkName = ad.networkName,
                adUnit = ad.adUnitId,
                format = ad.format.label,
                revenue = pricePaid
            )
        }
    }

    /**
     * Premium users get a banner_premium_imp event and the premium banner callback. Everyone else
     * gets banner_imp with the position and the shown duration in whole seconds, so a duration of
     * 2.9 s is sent as 2.
     */
    @JvmStatic @JvmName("onBannerDisplayed")
    suspend fun onBannerDisplayed(
        duration: Duration,
        position: Int,
        ad: MaxAd,
        place: String
    ) {
        val adData = buildAdDataJson(
            ad = ad,
            showData = false,
            floor = null
        )
        if (AdsManager.premiumManager().isPremium()) {
            eventLogger.sendEvent("banner_premium_imp", data = adData, place = place)
            mainScope.launch { AdsManager.premiumBannerCallback() }
        } else {
            eventLogger.sendEvent(
                "banner_imp",
                value1 = position,
                value2 = duration.inWholeSeconds.toInt(),
                data = adData,
                place = place
            )
        }
        val json = buildImpressionJson(ad)
        val log = "[AdsManager][callBannerDisplayedCallback] json=$json"
        AdsManager.logger.log(log)
        withContext(AdsManager.coroutineContexts.mainDispatcher) {
            invokeBannerDisplayedCallback(json, log)
        }
        val remoteConfig = RemoteConfigManager.config.runtime
        // Waterfall reporting runs only when waterfall_check is 1 or 5.
        if (remoteConfig.waterfall_check.let { it == 1 || it == 5 }) {
            reportWaterfall(ad, "sk_banner_waterfall")
        }

        AdsManager.reportAdEvent("Banner",
            ServiceLocator.currentDateTime.value.value,
            ad.networkName, ad.creativeId.orEmpty)
    }

    /**
     * Clears the rewarded state on AdsManager, logs click and close events, and then hands the
     * saved callback to sendRewardClosed.
     */
    @JvmStatic
    suspend fun onRewardedClosed(
        ad: MaxAd,
        floorPrice: Float?
    ) {
        val adData = buildAdDataJson(
            ad = ad,
            showData = false,
            floor = floorPrice
        )
        // Taking the callback first means nothing later in this close flow can reach the old
        // rewarded callback.
        val callback = AdsManager.rewardedCallback
        AdsManager.rewardedCallback = null
        // A click event is sent only if a click was counted, i.e. the count is above zero.
        if (AdsManager.rewardedShowCount > 0) {
            eventLogger.sendEvent("rewarded_click", value1 = AdsManager.rewardedShowCount, data = adData)
        }
        DebugFlags.getLogger().logDebug("AdsManager.OnRewardedClosedEvent")
        // Here rewardedImpTime is set from the current duration in whole seconds, whereas
        // onRewardedDisplayed sets it from TimeUtils.currentSeconds.
        AdsManager.rewardedImpTime = CurrentDurationHolder.getCurrentDuration().value.inWholeSeconds.toInt()
        AdsManager.rewardState = RewardState.None
        AdsManager.rewardedImpRef = ""
        AdsManager.rewardClosed = true
        // Seconds between rewardStartTime and now. For example, a start of 1000 and a current time
        // of 1030 give 30, which is sent as rewarded_close value1 and also passed to
        // AdsTrackerHelper.
        val impToCloseDelay = TimeUtils.currentSeconds().toInt() - AdsManager.rewardStartTime
        eventLogger.sendEvent("rewarded_close", value1 = impToCloseDelay, data = adData)
        AdsTrackerHelper.track(impToCloseDelay)
        AdsManager.sendRewardClosed(callback)

        AdsManager.reportAdEvent("Rewarded",
            ServiceLocator.currentDateTime.value.value,
            ad.networkName, ad.creativeId.orEmpty)
    }

    /**
     * Sends an event only when the ad carries waterfall info. Each network response that loaded or
     * failed becomes an AdapterResult, and other load states are skipped. value2 counts all
     * responses, including skipped ones. For example, three responses with one loaded, one failed
     * and one in another state give value2 = 3 and two AdapterResults.
     */
    @JvmStatic fun reportWaterfall(ad: MaxAd, eventName: String) {
        ad.waterfall?.let { waterfall ->
            val networkResponses = waterfall.networkResponses.orEmpty()
            val adResponses = networkResponses
                .mapNotNull { networkResponse ->
                    when (networkResponse.adLoadState) {
                        MaxNetworkResponseInfo.AdLoadState.AD_LOADED -> {
                            AdapterResult(
                                bidding = networkResponse.isBidding,
                                success = true,
                                errorCode = 0,
                                latency = networkResponse.latencyMillis,
                                details = networkResponse.credentials?.let { bundleToMap(it) },
                                network = networkResponse.mediatedNetwork?.name
                            )
                        }
                        MaxNetworkResponseInfo.AdLoadState.FAILED_TO_LOAD -> {
                            // Failed responses keep the SDK error code, or 0 when no error is
                            // attached; loaded responses always use 0.
                            AdapterResult(
                                bidding = networkResponse.isBidding,
                                success = false,
                                errorCode = networkResponse.error?.code ?: 0,
                                latency = networkResponse.latencyMillis,
                                details = networkResponse.credentials?.let { bundleToMap(it) },
                                network = networkResponse.mediatedNetwork?.name
                            )
                        }
                        else -> null
                    }
                }
            // The list is serialized with an explicit List<AdapterResult> type token, and the ad
            // data JSON is passed as the event's place.
            eventLogger.sendEvent(
                eventName,
                value1 = waterfall.latencyMillis.toInt(),
                value2 = networkResponses.size,
                data = SharedGson.serialize(adResponses, object : TypeToken<List<AdapterResult>>() {}.type),
                place = buildAdDataJson(ad, false, null)
            )
        }
    }

    /**
     * Writes the raw revenue, the ad unit id and the network placement under the Amount, ID and
     * SubID keys.
     */
    @JvmStatic fun buildRewardJson(ad: MaxAd) = JsonObject().also { json ->
        json.addProperty("Amount", ad.revenue)
        json.addProperty("ID", ad.adUnitId)
        json.addProperty("SubID", ad.networkPlacement)
    }.toString()

    /**
     * Here cpm is the raw revenue value, unlike buildAdDataJson, which scales it.
     */
    @JvmStatic fun buildImpressionJson(ad: MaxAd) = JsonObject().also { json ->
        json.addProperty("cpm", ad.revenue)
        json.addProperty("max_adunit", ad.adUnitId)
        json.addProperty("max_creative_id", ad.creativeId)
        json.addProperty("network_name", ad.networkName?.lowercase())
    }.toString()

    /**
     * A null ad yields an empty string instead of JSON.
     */
    @JvmStatic fun buildAdDataJson(
        ad: MaxAd?,
        showData: Boolean,
        floor: Float?
    ) = when (ad) {
        null -> ""
        else -> {
            JsonObject().also { json ->
                json.addProperty("cpm", (ad.revenue * 100000).roundToInt())
                json.addProperty("max_adunit", ad.adUnitId)
                json.addProperty("max_creative_id", ad.creativeId)
                json.addProperty("network_name", ad.networkName?.lowercase())
                // The floor and rewarded keys are added only when requested, so callers passing
                // null and false get just the four ad fields.
                if (floor != null) {
                    json.addProperty("floor", floor)
                }
                if (showData) {
                    json.addProperty("rewarded", 1)
                }
            }.toString()
        }
    }

    /**
     * Nested Bundles are converted recursively, so the whole structure becomes plain maps.
     * LinkedHashMap keeps the order in which the bundle's keys were iterated.
     */
    private fun bundleToMap(bundle: Bundle): LinkedHashMap<String, Any?> {
        val map = linkedMapOf<String, Any?>()
        bundle.keySet().forEach { key ->
            var value = bundle[key]
            if (value is Bundle) {
                value = bundleToMap(value)
            }
            map[key] = value
        }
        return map
    }

    /**
     * Combines the code, the message and the load failure info into one bracketed string for logs.
     */
    @JvmStatic fun describeError(error: MaxError): String {
        return "[ErrorInfo code: ${error.code}, message: ${error.message}, adLoadFailureInfo: ${error.adLoadFailureInfo}]"
    }
}
