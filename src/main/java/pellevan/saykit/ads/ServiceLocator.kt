/*
 * Holds one Kotlin Lazy per SayKit service, and most initializers take the ServiceContainer, which
 * in turn reads these same entries, so the first read of any entry can set off a chain of builds
 * across both objects. The default lazy is synchronized, so once an initializer has succeeded,
 * every thread shares the instance it built. Several fields alias another entry instead of holding
 * a lazy of their own, so both names share one build. Services are built in the order they are
 * first read, not the order they are declared here.
 */
package pellevan.saykit.ads

import android.app.Application
import android.content.Context
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.gson.Gson
import com.unity3d.player.UnityPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import pellevan.shared.common.CurrentDateTime
import pellevan.shared.common.DateTimeFormatter
import pellevan.shared.common.IdGenerator
import pellevan.shared.common.Md5Generator
import pellevan.shared.common.TimeDiffer
import pellevan.shared.manager.AdvertisingIdManager
import pellevan.shared.manager.DeviceIdManager
import pellevan.shared.platform.AdvertisingClient
import pellevan.shared.platform.CatalogueManager
import pellevan.shared.platform.CurrentDuration
import pellevan.shared.platform.SystemInfo

/**
 * SayKit's services, each made on first use. Kotlin reads `ServiceLocator.x.value`, Java
 * `ServiceLocator.x.getValue()`. The game's activity gives the application they run in.
 */
object ServiceLocator {
    /**
     * Needs UnityPlayer.currentActivity at first read; after that, the application stays held here
     * even if that activity goes away.
     */
    @JvmField val application = lazy { UnityPlayer.currentActivity.application as Application }
    /**
     * Every entry below that reads serviceContainer.value gets this one container.
     */
    @JvmField val serviceContainer = lazy { ServiceContainerFactory() }

    @JvmField val logger = lazy { Logger() }
    @JvmField val dispatchers = lazy { LogicDispatchers() }
    /**
     * The same Lazy object as dispatchers, so both names give one LogicDispatchers.
     */
    @JvmField val logicDispatchers = dispatchers
    /**
     * A SupervisorJob, so a failing child coroutine does not cancel the scope or its siblings; it
     * runs on the default dispatcher from LogicDispatchers and builds that entry first if it is
     * not yet built.
     */
    @JvmField val appScope = lazy { CoroutineScope(SupervisorJob() + dispatchers.value.defaultDispatcher) }
    /**
     * Same shape as appScope, but on the main dispatcher.
     */
    @JvmField val mainScope = lazy { CoroutineScope(SupervisorJob() + dispatchers.value.mainDispatcher) }

    /**
     * DurationProvider is passed as the initializer function itself, not wrapped in a lambda; the
     * other lazy(...) entries below use the same form.
     */
    @JvmField val currentDuration = lazy(DurationProvider)
    @JvmField val timeDiffer = lazy { TimeDiffer(serviceContainer.value) }
    @JvmField val dateTimeFormatter = lazy { DateTimeFormatter() }
    @JvmField val currentDateTime = lazy { CurrentDateTime(serviceContainer.value) }
    @JvmField val startedTimeSource = lazy { StartedTimeSource(serviceContainer.value) }
    @JvmField val idGenerator = lazy { IdGenerator() }
    @JvmField val md5Generator = lazy { Md5Generator() }

    @JvmField val appInfo = lazy { AppInfoFactory.instance() }
    /**
     * Wraps the SayKitVersion object so that it is read the same way as the other entries.
     */
    @JvmField val sayKitVersion = lazy { SayKitVersion }
    @JvmField val settingsProperty = lazy { SettingsProvider.instance() }
    @JvmField val deviceIdManager = lazy { DeviceIdManager(serviceContainer.value) }
    @JvmField val adsInfo = lazy { AdsInfo(serviceContainer.value) }
    @JvmField val systemInfo = lazy { SystemInfo(serviceContainer.value) }
    @JvmField val systemInfoProvider = lazy { SystemInfoProvider2(serviceContainer.value) }

    /**
     * The file is named after the package, so a package "a.b" reads "a.b_preferences" in private
     * mode, the name Android uses for an app's default shared preferences; building it also builds
     * appInfo and application.
     */
    @JvmField val preferences = lazy {
        application.value.getSharedPreferences(appInfo.value.packageName + "_preferences", Context.MODE_PRIVATE)
    }
    @JvmField val sayKitDirectory = lazy { SayKitDirectory(serviceContainer.value) }
    @JvmField val storage = lazy { SayKitPreferences(serviceContainer.value) }
    /**
     * An alias of storage, not a second SayKitPreferences.
     */
    @JvmField val userSettings = storage
    @JvmField val sessionTimeStore = lazy { PrefsSessionStore(serviceContainer.value) }
    @JvmField val sessionIdProvider = lazy(ClientFactory)
    @JvmField val playerIdStore = lazy { PlayerIdHolder(serviceContainer.value) }
    @JvmField val playingTimeTracker = lazy(PlayingTimeTrackerFactory)
    @JvmField val advertisingIdInfo = lazy { AdvertisingIdLoader(serviceContainer.value) }
    @JvmField val crashReporter = lazy { CrashReporter() }
    @JvmField val firebaseContext = lazy(ExceptionLoggerFactory)
    @JvmField val firebaseAnalytics = lazy { FirebaseAnalyticsWrapper(serviceContainer.value) }
    @JvmField val advertisingClient = lazy { AdvertisingClient(serviceContainer.value) }
    @JvmField val advertisingIdManager = lazy { AdvertisingIdManager(serviceContainer.value) }

    @JvmField val fileStorage = lazy { FileStorage }
    @JvmField val configUrlBuilder = lazy { ConfigUrlBuilder(serviceContainer.value) }
    @JvmField val deviceInfoBuilder = lazy(DeviceInfoBuilderFactory)
    @JvmField val configVersion = lazy { ForwardingVersionComponents(serviceContainer.value) }
    @JvmField val coroutineScopeProvider = lazy { CoroutineScopeProvider2(serviceContainer.value) }
    @JvmField val firstStart = lazy { FirstStartModule(serviceContainer.value) }
    @JvmField val languageTracker = lazy { LanguageModule(serviceContainer.value) }
    @JvmField val systemInfoModule = lazy { SystemInfoModule(serviceContainer.value) }

    /**
     * These four names and subscriptions alias the container entry, so reading any of them returns
     * the ServiceContainer itself.
     */
    @JvmField val webViewInfo = serviceContainer
    @JvmField val appInstanceIdTracker = serviceContainer
    @JvmField val installSourceTracker = serviceContainer
    @JvmField val appExitTracker = serviceContainer
    @JvmField val appLifecycleObserver = lazy { AppLifecycleObserver(serviceContainer.value) }
    @JvmField val powerSaveMonitor = lazy { PowerSaveMonitor(serviceContainer.value) }
    @JvmField val notificationTracker = lazy { NotificationTrackerImpl(serviceContainer.value) }
    @JvmField val userTracking = lazy { UserIdentitySync(serviceContainer.value) }
    @JvmField val liveUpdatesManager = lazy { LiveUpdatesManagerProvider() }
    @JvmField val storageMigrator = lazy { StorageMigrator() }
    @JvmField val adapterVersions = lazy { AdapterVersions() }
    @JvmField val sdkVersionProvider = lazy { SdkVersionProvider() }
    @JvmField val initListener = lazy { InitListener() }

    /**
     * Built with the container; getEventQueue and DeferredStartupTasks both reach the endpoint
     * held inside it.
     */
    @JvmField val eventsEndpoint = lazy { SayEndpointInitializer(serviceContainer.value) }
    @JvmField val sequenceCounter = lazy { SequenceCounter() }
    @JvmField val eventConfig = lazy { EventConfig() }
    @JvmField val eventDispatcher = lazy { AnalyticsEventDelegate(serviceContainer.value) }
    @JvmField val analytics = lazy(ForwardingCoroutineComponentsFactory)

    // Consent
    @JvmField val consentLauncher = lazy { ConsentLauncher() }
    @JvmField val privacyRequestHandler = lazy { PrivacyRequestHandler() }
    @JvmField val apsPrivacy = lazy { ApsPrivacyModule(serviceContainer.value) }

    // Ads
    @JvmField val countryHolder = lazy { CountryProviderFactory() }
    @JvmField val adBannerManager = lazy { AdBannerManager(serviceContainer.value) }
    /**
     * An alias of adBannerManager.
     */
    @JvmField val bannerManager = adBannerManager

    // Say catalogue
    @JvmField val catalogueManager = lazy { CatalogueManager() }
    /**
     * Internal, so it is visible only within this module, unlike most entries.
     */
    @JvmField internal val catalogueManagerWrapper = lazy { CatalogueManagerWrapper(serviceContainer.value) }
    // Interstitial ads
    @JvmField internal val interstitialLoader = lazy { InterstitialAdManager(serviceContainer.value) }

    // Rewarded ads
    @JvmField internal val rewardedLoader = lazy { RewardedAdLoader(serviceContainer.value) }

    // Localization and the SDK's screens
    @JvmField internal val localization = lazy(ManagerFactory)
    @JvmField val loaderDialog = lazy(DialogHolderFactory)
    @JvmField internal val loaderController = lazy { LoaderController(serviceContainer.value) }
    @JvmField val appUpdateManager = lazy { AppUpdateManager(serviceContainer.value) }
    @JvmField val updateDialogHost = lazy { UpdateDialogPresenter() }
    @JvmField val networkComponents = lazy { AnalyticsFactory() }
    @JvmField val appInfoProvider = lazy { ForwardingAppInfoProviderFactory() }
    @JvmField val marketLauncher = lazy { MarketLauncher() }
    @JvmField val urlOpener = lazy { UrlOpener() }
    @JvmField val subscriptions = serviceContainer
    /**
     * Play's in-app review manager, created for the application, so reading this also builds the
     * application entry.
     */
    @JvmField val rateApp = lazy { RateAppReview(ReviewManagerFactory.create(application.value)) }

    // Trackers: purchases, push token, install referrer, diagnostics
    @JvmField val sessionInfo = lazy { SessionInfo() }
    @JvmField val facebookLogger = lazy { FacebookEventLogger(serviceContainer.value) }
    @JvmField val purchaseEventLogger = lazy { PurchaseEventLogger(serviceContainer.value) }
    @JvmField val firebaseMessaging = lazy { FirebaseMessagingModule(serviceContainer.value) }
    @JvmField val installReferrerFetcher = lazy { InstallReferrerFetcher(serviceContainer.value) }
    @JvmField val installReferrer = lazy { InstallReferrerTracker(serviceContainer.value) }
    @JvmField val memoryStatsTracker = lazy { MemoryStatsProvider() }
    @JvmField val playerPrefsTracker = lazy { PlayerPrefsTracker(serviceContainer.value) }
    @JvmField val gson = lazy { Gson() }

    // Live updates and live server requests
    @JvmField internal val liveRequestsManager = lazy { LiveRequestsManager(serviceContainer.value) }
    /**
     * Takes the playing time tracker straight from its entry rather than through the container;
     * both routes give the same instance.
     */
    @JvmField val liveUpdatesTimer = lazy { LiveUpdatesTimer(playingTimeTracker.value) }
}
