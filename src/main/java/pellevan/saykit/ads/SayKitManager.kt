/*
 * Runs the SDK start-up sequence and exposes banner show/hide calls, all on one shared singleton.
 * init moves through stages and reports each SayKitInitState to the optional callback. The stages
 * are: loading a remote config from local storage or bundled assets, a network refresh, consent,
 * the advertising id and start-up analytics. It then suspends until ads are ready, reports Done,
 * and starts the remaining trackers and ad networks. State sits in public mutable fields, so Java
 * callers see it directly, and the banner methods do nothing until initState has reached Done.
 */
package pellevan.saykit.ads

import androidx.webkit.WebViewCompat
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import okio.source
import pellevan.saykit.SayKitConfig
import pellevan.saykit.SayKitInitState
import pellevan.saykit.SayKitInitStateChangedCallback
import pellevan.saykit.SayKitLanguage
import pellevan.shared.util.orEmpty
import pellevan.shared.util.serverUrl
import pellevan.shared.util.trimOrNullIfBlank

object SayKitManager {

    /**
     * Whole-second timestamp of the last tracked show_banner event; showBanner compares against it
     * to drop repeated events.
     */
    @JvmField
    var lastShowBannerTime = 0

    /**
     * Whole-second timestamp of the last tracked hide_banner event, used the same way by
     * hideBanner.
     */
    @JvmField
    var lastHideBannerTime = 0

    // Assigned elsewhere; subtracted from the current duration when init finishes
    @JvmField
    var startTimeSeconds = 0

    /**
     * Receives every stage change from notifyInitStateChanged on the default dispatcher; anything
     * it throws is caught and logged, so it cannot stop init.
     */
    @JvmField
    var initStateCallback: SayKitInitStateChangedCallback? = null

    /**
     * Runs on first access to the object, before any other member is used: it hooks the app
     * lifecycle and sets up debug logging.
     */
    init {
        val lifecycleObserver = ServiceLocator.appLifecycleObserver.value
        lifecycleObserver.deps.appLifecycle().addObserver(AppLifecycleCallback(lifecycleObserver))
        // The flag is persisted as an int, so any non-zero value counts as enabled; logging
        // additionally needs debugAllowed.
        DebugFlags.debugEnabled = Prefs.getInt(DebugFlags.debugFlagKey) != 0
        DebugFlags.getLogger().enabled = DebugFlags.debugAllowed && DebugFlags.debugEnabled
    }

    @JvmField
    var config: SayKitConfig = SayKitConfig()

    /**
     * Only init changes this, in the order RemoteConfig, Consent, Idfa, Gdpr, Done; isInitialized
     * and the banner methods rely on reaching Done.
     */
    @JvmField
    var initState: SayKitInitState = SayKitInitState.None

    fun isInitialized(): Boolean {
        return initState == SayKitInitState.Done
    }

    /**
     * Switches to the default dispatcher, so the callback does not run on the caller's context,
     * and suspends until the callback returns.
     */
    private suspend fun notifyInitStateChanged(state: SayKitInitState) {
        val tag = "[SKManager][callInitStateChangedCallback]"
        ServiceLocator.logger.value.debug(tag)
        withContext(ServiceLocator.dispatchers.value.defaultDispatcher) {
            try {
                initStateCallback?.onSdkInitStateChanged(state)
            } catch (e: Throwable) {
                ServiceLocator.logger.value.error(tag, e)
            }
        }
    }

    /**
     * Suspends until ads report ready and throws IllegalStateException if no remote config could
     * be stored; gdpr is sent as the app_start extra, as an empty string when null.
     */
    internal suspend fun init(
        config: SayKitConfig,
        gdpr: String?,
    ) {
        // Publishes the state held before any work starts, which is None on a first call.
        notifyInitStateChanged(initState)

        // The events endpoint is set per app key, before the crash and analytics steps that
        // follow.
        ServiceLocator.eventsEndpoint.value.sayEndpoint
            .setUrl(serverUrl("https://collector.example/events/" + config.appKey))
        CrashReporting.initialize()
        CrashReporting.registerHandlers()
        CrashReporting.reporter().setCustomKey("device", ServiceLocator.systemInfoProvider.value.deviceName)
        CrashReporting.reporter().setCustomKey("start_time", ServiceLocator.currentDateTime.value.value)
        CrashReporting.reporter().setCustomKey("saykit_version", ServiceLocator.sayKitVersion.value.name)
        CrashReporting.reporter().setCustomKey("saypromo_version", ServiceLocator.adapterVersions.value.sayPromo)
        // Migration runs before the player id, session id and config file below are read or
        // written.
        ServiceLocator.storageMigrator.value.migrate()

        ServiceLocator.playerIdStore.value.setPlayerId(config.playerId)
        ServiceLocator.sessionIdProvider.value.refreshSessionId()
        IdentifiersLoader.load()
        // The install referrer, read on the first start, goes with the first config request.
        SafeRunner.runSafely { ServiceLocator.installReferrer.value.fetch() }

        // init configs
        run {
            // get from storage/assets
            val appKey = config.appKey
            val versionName = ServiceLocator.appInfo.value.version.name
            val file = RemoteConfigManager.configFile(appKey, versionName)
            // Local storage is tried first. A read failure is logged, tracked as sk_exception and
            // recorded, then treated like a missing file so that the bundled asset is tried.
            val stored = if (file.exists()) {
                val text = try {
                    ServiceLocator.fileStorage.value.readText(file)
                } catch (e: Throwable) {
                    RemoteConfigManager.getLogger().error("[RemoteConfigManager][readFileFromStorage]", e)
                    RemoteConfigManager.getAnalytics().track(
                        "sk_exception",
                        param = "[RemoteConfigManager][readFileFromStorage]",
                        extra = e.message,
                    )
                    RemoteConfigManager.getCrashReporter().recordException(e)
                    null
                }
                if (text != null) RemoteConfigManager.deserializeConfig(text) else null
            } else {
                null
            }
            if (stored == null) {
                // For example, app key "abc" with version "1.2" gives the asset
                // "saykit_abc_1.2.json".
                val assetName = "saykit_" + appKey + "_" + versionName + ".json"
                val text = try {
                    readText(
                        ServiceLocator.serviceContainer.value.context.assets.open(assetName).source()
                    )
                } catch (e: Throwable) {
                    RemoteConfigManager.getLogger().error("[RemoteConfigManager][readFileFromAssets]", e)
                    RemoteConfigManager.getAnalytics().track(
                        "sk_exception",
                        param = "[RemoteConfigManager][readFileFromAssets]",
                        extra = e.message,
                    )
                    RemoteConfigManager.getCrashReporter().recordException(e)
                    null
                }
                var embedded = if (text != null) RemoteConfigManager.deserializeConfig(text) else null
                // the embedded config is only used when it could be copied to storage
                if (embedded != null && RemoteConfigManager.writeFileToStorage(file, text!!) == null) {
                    embedded = null
                }
                // With neither source usable, only a warning is emitted; saved keeps its earlier
                // value, so the check after prepare decides whether init continues.
                if (embedded == null) {
                    RemoteConfigManager.getLogger().warning("[RemoteConfigManager] RemoteConfig cannot be loaded from assets/storage")
                    RemoteConfigManager.getAnalytics().track(
                        "sk_warning",
                        param = "[RemoteConfigManager] RemoteConfig cannot be loaded from assets/storage",
                    )
                } else {
                    RemoteConfigManager.config = embedded
                    RemoteConfigManager.applyDebugSettings(embedded)
                    // saved marks that a config is now held; the network step below depends on it.
                    RemoteConfigManager.saved = true
                    RemoteConfigManager.getLogger().debug("[RemoteConfigManager] Init from assets")
                    RemoteConfigManager.getAnalytics().track("config_loaded", param = "embedded")
                }
            } else {
                RemoteConfigManager.config = stored
                RemoteConfigManager.applyDebugSettings(stored)
                RemoteConfigManager.saved = true
                RemoteConfigManager.getLogger().debug("[RemoteConfigManager] Init from storage")
                RemoteConfigManager.getAnalytics().track("config_loaded", param = "cached")
            }
        }

        val sayKitVersion = ServiceLocator.sayKitVersion
        analytics().track(
            "sk_version_native",
            value = sayKitVersion.value.code,
            param = sayKitVersion.value.name,
        )
        val webViewInfo = ServiceLocator.webViewInfo.value
        val webViewPackage = WebViewCompat.getCurrentWebViewPackage(webViewInfo.deps.context)
        val webViewVersion = webViewPackage?.versionName
        webViewInfo.deps.analytics().track("sk_webview_version", param = webViewVersion)
        webViewInfo.deps.crashReporter().setCustomKey("webview_version", webViewVersion.orEmpty)
        initState = SayKitInitState.RemoteConfig
        notifyInitStateChanged(initState)

        run {
            // init via network
            RemoteConfigManager.prepare()
            // If neither the local load nor prepare left a config saved, init stops here, and no
            // later stage or Done is ever reported.
            if (!RemoteConfigManager.saved) {
                throw IllegalStateException("Remote config not initialized")
            }
            // initSuspendLambda runs only once RemoteConfigManager reports ready.
            if (RemoteConfigManager.ready) {
                initSuspendLambda()
            }
        }

        run {
            // The floors come from whichever config is current after the network step.
            val cfg = RemoteConfigManager.config.ads_settings
            ServiceLocator.liveUpdatesManager.value.updateFloors(cfg.maxsdk_interstitial_floor, cfg.maxsdk_rewarded_floor)
            // withContext waits until the listeners are registered on the executor before consent
            // starts.
            withContext(ServiceLocator.dispatchers.value.executor.value) { AdsListeners.register() }
        }

        // Consent
        initState = SayKitInitState.Consent
        notifyInitStateChanged(initState)
        ConsentManager.requestConsent()

        // IDFA
        initState = SayKitInitState.Idfa
        notifyInitStateChanged(initState)
        // runSafely keeps an advertising-id failure from ending init.
        SafeRunner.runSafely { ServiceLocator.advertisingIdInfo.value.fetchAdvertisingId() }

        run {
            // track
            AnalyticsTracker.userId = Prefs.getString(AnalyticsTracker.userIdKey)
            AnalyticsTracker.segment = Prefs.getInt(AnalyticsTracker.segmentKey)

            // The start count is raised and persisted on each init: a stored 4 becomes
            // sessionCount 5 and is saved as 5.
            AnalyticsTracker.sessionCount = Prefs.getInt(AnalyticsTracker.ANALYTIC_START_COUNT_KEY) + 1
            Prefs.putInt(AnalyticsTracker.ANALYTIC_START_COUNT_KEY, AnalyticsTracker.sessionCount)

            AnalyticsTracker.level = Prefs.getInt(AnalyticsTracker.levelKey)

            val buildCode = ServiceLocator.appInfo.value.version.code
            AnalyticsTracker.sendEventFor(buildCode, 0, 0, 0, "android_build", buildCode.toString(), null, AnalyticsTracker.INSTANCE)
            ServiceLocator.sessionTimeStore.value
                .saveLastTime(ServiceLocator.currentDateTime.value.value)

            val startAnalytics = analytics()
            val sdkCode = ServiceLocator.sayKitVersion.value.code
            // The value is 1 when RemoteConfigManager reports remote data and 0 otherwise; it is
            // sent as value2 of app_start.
            val remoteData = if (RemoteConfigManager.hasRemoteData) 1 else 0
            // Builds a compact summary of the host config that lists only set options. For
            // example, banner id "b" and player id "p" give "appKey: …, bnrId: b, playerId: p".
            val builder = StringBuilder("appKey: " + config.appKey.trimOrNullIfBlank)
            if (config.bannerAdUnitId.length > 0) {
                builder.append(", bnrId: " + config.bannerAdUnitId)
            }
            if (config.interstitialAdUnitId.length > 0) {
                builder.append(", intId: " + config.interstitialAdUnitId)
            }
            if (config.rewardedAdUnitId.length > 0) {
                builder.append(", rwdId: " + config.rewardedAdUnitId)
            }
            if (config.attributionConfigUpdate) {
                builder.append(", attrCfgUpdate: true")
            }
            // Negative values are left out of the summary; 0 and above are included.
            if (config.overrideAnalyticSegment >= 0) {
                builder.append(", ovrAnSeg: " + config.overrideAnalyticSegment)
            }
            if (config.disableAutoBanner) {
                builder.append(", dsbAutoBnr: true")
            }
            if (config.disableAutoBannerTimeouts) {
                builder.append(", dsbAutoBnrTimeouts: true")
            }
            if (config.customNotificationRequest) {
                builder.append(", ctmNotReq: true")
            }
            if (config.useCustomGdprConsentPopup) {
                builder.append(", useCtmGdprCstPopup: true")
            }
            if (config.disableInterstitial) {
                builder.append(", disableInterstitial: true")
            }
            if (config.enableSmartInterstitials) {
                builder.append(", enableSmartInterstitials: true")
            }
            if (config.playerId != null) {
                builder.append(", playerId: " + config.playerId)
            }
            startAnalytics.track(
                "app_start",
                value = sdkCode,
                value2 = remoteData,
                param = builder.toString(),
                extra = gdpr ?: "",
            )

            val languageTracker = ServiceLocator.languageTracker.value
            val languageAnalytics = languageTracker.eventSink
            // A device language that SayKitLanguage cannot map falls back to English.
            val deviceLanguage = (SayKitLanguage.create(Locale.getDefault().language) ?: SayKitLanguage.English).code
            // The cast requires sessionStore to be a SayKitPreferences; otherwise a
            // ClassCastException ends init here.
            val selectedLanguage = (languageTracker.sessionStore as SayKitPreferences).language
            languageAnalytics.track("language", param = deviceLanguage, extra = selectedLanguage?.code)

            val notificationTracker = ServiceLocator.notificationTracker.value
            if (notificationTracker.openedFromNotification) {
                notificationTracker.deps.analytics().track("notification_start", param = notificationTracker.notificationId)
            }

            // On the first run the version is only stored. A later change stores the new value,
            // sends app_update with old and new, and launches onAppUpdated in the app scope
            // without waiting. Errors become sk_exception events instead of being thrown.
            try {
                val appInfo = ServiceLocator.appInfo
                val currentVersion = appInfo.value.version.name + "." + appInfo.value.version.code
                val key = AnalyticsTracker.APP_VERSION_KEY
                val trackedVersion = Prefs.getString(key)
                if (trackedVersion.length == 0) {
                    Prefs.putString(key, currentVersion)
                } else if (trackedVersion != currentVersion) {
                    Prefs.putString(key, currentVersion)
                    AnalyticsTracker.sendEventFor(0, 0, 0, 0, "app_update", trackedVersion, currentVersion, AnalyticsTracker.INSTANCE)
                    ServiceLocator.appScope.value.launch {
                        AppUpdateHandler.onAppUpdated()
                    }
                }
            } catch (t: Throwable) {
                AnalyticsTracker.sendEventFor(0, 0, 0, 0, "sk_exception", "AnalyticsEvent.trackAppUpdate exc: " + t.message, null, AnalyticsTracker.INSTANCE)
            }
            // Same first-store-then-compare logic for the SDK version, with version_update as the
            // event and no update handler.
            try {
                val currentVersion = ServiceLocator.sdkVersionProvider.value.fullVersion()
                val key = AnalyticsTracker.sdkVersionKey
                val trackedVersion = Prefs.getString(key)
                if (trackedVersion.length == 0) {
                    Prefs.putString(key, currentVersion)
                } else if (trackedVersion != currentVersion) {
                    Prefs.putString(key, currentVersion)
                    AnalyticsTracker.sendEventFor(0, 0, 0, 0, "version_update", trackedVersion, currentVersion, AnalyticsTracker.INSTANCE)
                }
            } catch (t: Throwable) {
                AnalyticsTracker.sendEventFor(0, 0, 0, 0, "sk_exception", "AnalyticsEvent.trackVersionUpdate exc: " + t.message, null, AnalyticsTracker.INSTANCE)
            }

            // The permission request is skipped when the host asked to request notifications
            // itself.
            if (!config.customNotificationRequest) {
                SafeRunner.runSafely(ServiceLocator.dispatchers.value.executor.value) { NotificationPermission.request() }
            }
        }

        // Working with consent
        initState = SayKitInitState.Gdpr
        notifyInitStateChanged(initState)

        // Suspends until adsReady emits true, with no timeout, so Done is not reported before
        // that.
        AdsManager.adsReady.first { it }

        initState = SayKitInitState.Done
        notifyInitStateChanged(initState)
        // onInitDone runs only after Done is published, and its failure is contained.
        SafeRunner.runSafely { SdkStartup.onInitDone() }

        // live updates
        ServiceLocator.liveUpdatesManager.value.init()

        // Init other ads
        AdNetworks.init()
        AdsInitializer.initialize()

        Diagnostics.start()
        ServiceLocator.userTracking.value.applyUserId()

        val idTracker = ServiceLocator.appInstanceIdTracker.value
        FirebaseAnalyticsWrapper.fetchAppInstanceId(
            AppInstanceListener(idTracker),
            ResultCallback(idTracker),
        )

        run {
            val installTracker = ServiceLocator.installSourceTracker.value
            val source = installTracker.deps.installSourceProvider().installerPackage()
            // play_store is sent with value 0 and no param when there is no installer package, and
            // with value 1 and the package name otherwise.
            if (source == null) {
                installTracker.deps.analytics().track("play_store", value = 0, param = null)
            } else {
                installTracker.deps.analytics().track("play_store", value = 1, param = source)
            }
        }

        run {
            val exitTracker = ServiceLocator.appExitTracker.value
            val lastSession = exitTracker.deps.sessionTimeStore().lastSession
            // sk_app_exit is sent only when both the previous session and its time are stored.
            if (lastSession != null) {
                val lastTime = exitTracker.deps.sessionTimeStore().lastTime
                if (lastTime != null) {
                    val reason = exitTracker.deps.exitReasonProvider().reason()
                    exitTracker.deps.analytics().track(
                        "sk_app_exit",
                        session = lastSession,
                        time = lastTime,
                        param = reason,
                    )
                }
            }
        }

        // Session milestones advance the persisted session number and track the session_started
        // and day milestones.
        if (SessionMilestones.enabled) {
            val number = SessionMilestones.sessionNumber
            // The bound keeps number + 1 within Int range; past it the counter and its milestones
            // stop.
            if (number <= 2147483642) {
                SessionMilestones.sessionNumber = number + 1
                Prefs.putInt(SessionMilestones.sessionNumberKey, SessionMilestones.sessionNumber)
                SessionMilestones.trackMilestone("session_started_" + SessionMilestones.sessionNumber, false)
                val firstStart = ServiceLocator.userSettings.value.firstStartTimestamp
                // A zero first-start timestamp skips the day milestones.
                if (firstStart != Duration.ZERO) {
                    for (day in SessionMilestones.dayMilestones) {
                        val days = day.toInt()
                        // For example, with a first start 10 days ago and milestones 1, 7 and 30,
                        // session_day_1 and session_day_7 are passed to trackMilestone.
                        if (ServiceLocator.currentDuration.value.value - firstStart >= days.toDuration(DurationUnit.DAYS)) {
                            SessionMilestones.trackMilestone("session_day_$days", false)
                        }
                    }
                }
            }
        }

        if (config.overrideAnalyticSegment >= 0) {
            analytics().track("override_segment", value = config.overrideAnalyticSegment)
        }
        val remoteConfig = RemoteConfigManager.config
        if (remoteConfig.runtime.debug == 1) {
            analytics().track("debug")
        }
        if (config.useCustomGdprConsentPopup) {
            analytics().track("gdpr_custom_consent")
        }

        // The power listeners are attached only when the remote runtime setting is 0.
        if (remoteConfig.runtime.device_power_manager_disabled == 0) {
            val powerMonitor = ServiceLocator.powerSaveMonitor.value
            powerMonitor.deps.powerStateSource().addListener(PowerModeListener(powerMonitor))
            powerMonitor.deps.powerStateSource().addListener(PowerStateListener(powerMonitor))
        }

        // Deferred tasks run on the executor, and their failure does not affect the loaded event
        // below.
        SafeRunner.runSafely(ServiceLocator.dispatchers.value.executor.value) { DeferredStartupTasks.run() }

        ServiceLocator.initListener.value.onInitFinished()
        // Init length in whole seconds: a current duration of 130 s with startTimeSeconds 100
        // reports 30.
        val initSeconds = CurrentDurationHolder.getCurrentDuration().value.inWholeSeconds.toInt() - startTimeSeconds
        AnalyticsTracker.INSTANCE.sendLoadedEvent(initSeconds)
    }

    // SAY ADS

    fun hideBanner(track: Boolean) {
        // Before init reaches Done the call is ignored, with neither hide nor tracking.
        if (!isInitialized())
            return
        // The request flag is cleared before hiding, and the banner is hidden whether or not
        // tracking happens.
        AdsManager.bannerRequested = false
        AdsManager.banner.hide()

        if (track) {
            // Throttles tracking: with the last event at second 100, a call at 101 is hidden but
            // not tracked, while one at 102 sends hide_banner.
            if ((TimeUtils.currentSeconds().toInt() - lastHideBannerTime) <= 1) {
                return
            }
            AnalyticsTracker.sendEventFor(0, 0, 0, 0, "hide_banner", null, null, AnalyticsTracker.INSTANCE)
            lastHideBannerTime = TimeUtils.currentSeconds().toInt()
        }
    }

    /**
     * Shows the banner once init is Done; tracking is throttled like hideBanner, so calls within a
     * second of the last tracked show are not sent.
     */
    fun showBanner(track: Boolean) {
        if (!isInitialized())
            return
        AdsManager.showBanner()
        if (track) {
            if ((TimeUtils.currentSeconds().toInt() - lastShowBannerTime) <= 1) {
                return
            }
            AnalyticsTracker.sendEventFor(0, 0, 0, 0, "show_banner", null, null, AnalyticsTracker.INSTANCE)
            lastShowBannerTime = TimeUtils.currentSeconds().toInt()
        }
    }

    /**
     * Shortcut to the shared analytics sink used for start-up events.
     */
    internal fun analytics() = ServiceLocator.analytics.value
    /**
     * Returns the remote config currently held, which init replaces during the storage, asset or
     * network steps.
     */
    internal fun config() = RemoteConfigManager.config
}
