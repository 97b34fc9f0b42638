/*
 * Hands each SayKit class the services it asks for through the many dependency interfaces it
 * implements, and nearly every getter reads a lazy entry of ServiceLocator, so calls after the
 * first return the instance already built. The locator builds most services by passing this same
 * container to their constructors, so the two objects call into each other: a service is made when
 * some getter first touches its entry, and that service may read further entries through the
 * container it was given. A few getters build a fresh object on every call instead, and several
 * getters under different names return one shared instance.
 */
package pellevan.saykit.ads

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import by.pellevan.SayEndpoint
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.SayKitConfig
import pellevan.shared.common.AppInfo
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
import pellevan.shared.platform.SettingsProperty
import pellevan.shared.platform.SystemInfo

/**
 * The one container of SayKit's services: each dependency view that a class forwards to is
 * served here from [ServiceLocator].
 */
class ServiceContainer(private val application: Application) :
    AppInfo.Dependencies, CurrentDateTime.Dependencies, TimeDiffer.Dependencies, SettingsProperty.Dependencies,
    DeviceIdManager.Dependencies, SystemInfo.Dependencies, AdvertisingIdManager.Dependencies,
    AdvertisingClient.Dependencies, ContextHolder, ContextProvider4, AppInfoProvider, FileDirProvider,
    PreferencesProvider, PreferencesHolder, SessionDependencies, ServiceComponent, PlayingTimeSource,
    SystemInfoProvider, AdContextProvider, AnalyticsEventDependencies, CoroutineComponents, SessionDataProvider, TimeSource,
    UrlComponent, ExtendedServices, VersionComponents, CoroutineScopeProvider, LiveUpdatesDependencies,
    UserIdDependencies, ContextHolder2, SessionStoreProvider, ConsentLaunchDependencies, ConsentProvider, SharedPreferencesSource,
    CatalogueDependencies, ServiceLocatorExt, CoreComponent,
    ConsentSources, ScopedServices, ServiceComponents, NetworkComponents,
    AnalyticsComponent, StorageComponent, InstallReferrerDependencies,
    ContextProvider, SessionStateProvider, SessionDelegateSource, SessionComponents, LoggerProvider,
    pellevan.shared.manager.JsonManager.Dependencies,
    CoreServices {

    /**
     * A getter rather than a stored field, so each read goes to the ServiceLocator object itself
     * and no service reference is kept in the container.
     */
    private val locator get() = ServiceLocator

    /** The services of the start's steps (`x.deps.analytics()`, ...) are this container's. */
    val deps: ServiceContainer get() = this
    /**
     * Returns the same instance as getAnalytics, getEventSink and getEventTracker, since all four
     * read the analytics entry.
     */
    fun analytics(): ForwardingCoroutineComponents = locator.analytics.value
    fun crashReporter(): CrashReporter = locator.crashReporter.value
    /**
     * Unlike the locator-backed getters, builds a new AppLifecycle on every call, and each one
     * registers itself with the application for activity callbacks in its constructor, so every
     * call adds another registered listener.
     */
    fun appLifecycle(): AppLifecycle = AppLifecycle(application)
    /**
     * Built anew per call; it only holds the application, so each call asks the package manager
     * again.
     */
    fun installSourceProvider(): InstallSourceProvider = InstallSourceProvider(application)
    fun sessionTimeStore(): PrefsSessionStore = locator.sessionTimeStore.value
    fun exitReasonProvider(): ExitReasonProvider = ExitReasonProvider(application)
    /**
     * A new wrapper per call around the one shared PowerSaveMonitor; each addListener on it
     * registers another receiver with the monitor's context.
     */
    fun powerStateSource(): PowerStateSourceImpl = PowerStateSourceImpl(locator.powerSaveMonitor.value)

    /**
     * The application doubles as the Context, so callers get a context that is not tied to any
     * activity.
     */
    override fun getContext(): Context = application
    override fun getDataDir(): DataDirs = AppDataDirs(application)
    override fun getPreferences(): SharedPreferences = locator.preferences.value

    override fun getCurrentDuration(): CurrentDuration = locator.currentDuration.value
    override fun getTimeDiffer(): TimeDiffer = locator.timeDiffer.value
    override fun getDateTimeFormatter(): DateTimeFormatter = locator.dateTimeFormatter.value
    override fun getCurrentDateTime(): CurrentDateTime = locator.currentDateTime.value
    override fun getIdGenerator(): IdGenerator = locator.idGenerator.value
    override fun getMd5Generator(): Md5Generator = locator.md5Generator.value
    override fun getSettingsProperty(): SettingsProperty = locator.settingsProperty.value
    /**
     * A plain property rather than an interface override; the first read builds the
     * DeviceIdManager, which itself receives this container.
     */
    val deviceIdManager: DeviceIdManager get() = locator.deviceIdManager.value
    override fun getAdvertisingClient(): AdvertisingClient = locator.advertisingClient.value
    override fun getAdvertisingIdManager(): AdvertisingIdManager = locator.advertisingIdManager.value

    override fun getAppInfo(): AppInfo = locator.appInfo.value
    override fun getSayKitVersion(): AppInfo.Version = locator.sayKitVersion.value
    override fun getSystemInfo(): SystemInfo = locator.systemInfo.value
    override fun getDeviceDetails(): SystemInfoProvider2 = locator.systemInfoProvider.value
    override fun getAdsInfo(): AdsInfo = locator.adsInfo.value
    override fun getAdvertisingIdLoader(): AdvertisingIdLoader = locator.advertisingIdInfo.value
    /**
     * Read from SayKitManager on each call instead of from a lazy entry, so it follows whatever
     * config SayKitManager holds at that moment.
     */
    override fun getSegmentConfig(): SayKitConfig = SayKitManager.config

    override fun getLogger(): Logger = locator.logger.value
    /**
     * Returns the crash reporter, the same instance that crashReporter() and getCrashReporter()
     * return.
     */
    override fun getSettings(): CrashReporter = locator.crashReporter.value
    /**
     * getStorage, getSessionStore and getCurrencyState all hand out the one SayKitPreferences
     * instance under different types, so a write through any of them is seen through the others.
     */
    override fun getStorage(): Storage = locator.storage.value
    override fun getSessionStore(): Storage = locator.storage.value
    override fun getCurrencyState(): SayKitPreferences = locator.storage.value
    /**
     * The same PrefsSessionStore that sessionTimeStore() returns, typed here as a FlagMarker.
     */
    override fun getSessionTimeStore(): FlagMarker = locator.sessionTimeStore.value
    override fun getSessionIdProvider(): SessionIdProvider = locator.sessionIdProvider.value
    /**
     * getPlayer and getIdentity return the same PlayerIdHolder.
     */
    override fun getPlayer(): PlayerIdHolder = locator.playerIdStore.value
    /**
     * getPlayTimer, getPlayingTimeTracker and getSessionTimer share one PlayingTimeTracker, which
     * the locator also hands to LiveUpdatesTimer.
     */
    override fun getPlayTimer(): PlayingTimeTracker = locator.playingTimeTracker.value

    override fun getAnalytics(): ForwardingCoroutineComponents = locator.analytics.value
    override fun getEventSink(): ForwardingCoroutineComponents = locator.analytics.value
    override fun getEventDispatcher(): AnalyticsEventDelegate = locator.eventDispatcher.value
    override fun getSequenceCounter(): SequenceCounter = locator.sequenceCounter.value
    override fun getEventConfig(): EventConfig = locator.eventConfig.value
    /**
     * The first call builds the SayEndpointInitializer with this container and then returns the
     * endpoint it holds; later calls return the endpoint of that same initializer.
     */
    override fun getEventQueue(): SayEndpoint = locator.eventsEndpoint.value.sayEndpoint
    /**
     * getScope and getCoroutineScope both give the locator's app-wide scope, whose SupervisorJob
     * keeps one failed child from cancelling the others.
     */
    override fun getScope(): CoroutineScope = locator.appScope.value
    override fun getCoroutineScope(): CoroutineScope = locator.appScope.value
    override fun getCoroutineScopeProvider2(): CoroutineScopeProvider2 = locator.coroutineScopeProvider.value

    /**
     * A new AppKeyConfig on each call.
     */
    override fun getAppConfig(): AppKeyConfig = AppKeyConfig()
    override fun getRandom(): Random = Random.Default
    override fun getFirstStartModule(): FirstStartModule = locator.firstStart.value
    override fun getSessionInfo(): SessionInfo = locator.sessionInfo.value
    override fun getUnusedMarker(): UnusedMarker = UnusedMarker()
    override fun getSystemInfoProvider2(): SystemInfoProvider2 = locator.systemInfoProvider.value
    /**
     * The same LanguageModule instance that getEvents returns.
     */
    override fun getFeatureMarker(): FeatureMarker = locator.languageTracker.value
    override fun getPlayingTimeTracker(): PlayingTimeTracker = locator.playingTimeTracker.value
    override fun getSystemInfoHolder(): SystemInfoModule = locator.systemInfoModule.value
    override fun getSessionTimer(): PlayingTimeTracker = locator.playingTimeTracker.value
    override fun getEventTracker(): ForwardingCoroutineComponents = locator.analytics.value
    override fun getIdentity(): PlayerIdHolder = locator.playerIdStore.value
    override fun getFirebase(): FirebaseContext = locator.firebaseContext.value
    override fun getDevice(): AdsInfo = locator.adsInfo.value
    override fun getFirebaseAnalytics(): FirebaseAnalyticsWrapper = locator.firebaseAnalytics.value
    override fun getCoroutineContexts(): LogicDispatchers = locator.dispatchers.value
    override fun getConsentLauncher(): ConsentLauncher = locator.consentLauncher.value

    // Say catalogue
    override fun getCatalogueManager(): CatalogueManager = locator.catalogueManager.value
    // Interstitial and rewarded ads
    override fun getLiveUpdatesManager(): LiveUpdatesManager = locator.liveUpdatesManager.value
    /**
     * The BidderConfigProvider object itself, with no lazy entry behind it.
     */
    override fun amazonBidder(): BidderConfigProvider = BidderConfigProvider
    /**
     * Read through RemoteConfigManager on each call, so the ad settings follow the config held at
     * that moment rather than one captured copy.
     */
    override fun getAdsSettings(): AdsSettings = RemoteConfigManager.config.ads_settings

    // Localization and the SDK's screens
    override fun getCoroutineScopeProvider(): CoroutineScopeProvider = locator.coroutineScopeProvider.value
    override fun getEvents(): LanguageModule = locator.languageTracker.value
    override fun getEventLogger(): EventLogger = EventLogger
    /**
     * The config marker is the loader dialog entry.
     */
    override fun getConfigMarker(): ConfigMarker = locator.loaderDialog.value
    override fun getCrashReporter(): CrashReporter = locator.crashReporter.value
    override fun getNetworkComponents(): ForwardingNetworkComponents = locator.networkComponents.value
    override fun getUpdateDialogHost(): UpdateDialogHost = locator.updateDialogHost.value
    override fun getAppInfoProvider(): ForwardingAppInfoProvider = locator.appInfoProvider.value
    override fun getLocalizationSource(): LocalizationSource = locator.localization.value
    override fun getKeyValueStore(): KeyValueStore = Prefs
    /**
     * The privacy request handler is the object that sends server requests.
     */
    override fun getServerRequestSender(): ServerRequestSender = locator.privacyRequestHandler.value
    override fun getMarketLauncher(): MarketLauncher = locator.marketLauncher.value
    override fun getUrlOpener(): UrlOpener = locator.urlOpener.value
    /** The subscriptions page's services (`services.logger()`, ...) are this container's. */
    val services: ServiceContainer get() = this
    /**
     * The same Logger that getLogger returns.
     */
    fun logger(): Logger = locator.logger.value
    fun urlOpener(): UrlOpener = locator.urlOpener.value

    // Trackers: purchases, the player prefs' size, the install referrer
    override fun getFacebookLogger(): FacebookEventLogger = locator.facebookLogger.value
    override fun getExtras(): FirebaseAnalyticsWrapper = locator.firebaseAnalytics.value
    /**
     * Built per call and given this container.
     */
    override fun getPreferencesNames(): PreferencesNames = PreferencesNames(this)
    override fun getNetwork(): FirebaseContext = locator.firebaseContext.value
    override fun getConfig(): InstallReferrerFetcher = locator.installReferrerFetcher.value
    override fun getSystemInfoModule(): SystemInfoModule = locator.systemInfoModule.value

    // Live updates and live server requests
    override fun getNetworkRequests(): NetworkRequests = NetworkRequests()
    override fun getLiveUpdatesTimer(): LiveUpdatesTimer = locator.liveUpdatesTimer.value
    /**
     * A new AndroidApi over this container on each call.
     */
    override fun getApi(): AndroidApi = AndroidApi(this)
}
