/*
 * Serves as the one object that components ask for their collaborators. It implements each
 * component's dependencies interface, so a single instance can be passed wherever any of those
 * interfaces is expected. Each owned component is built on its first request by a factory that is
 * given this container and may call back into its getters. The object graph is therefore wired
 * through these getters, in whatever order callers first touch them. Platform services are not
 * cached here but forwarded to the wrapped dependencies on every call. The closing region maps the
 * ad side's names onto the same instances and adds two objects created eagerly.
 */
package pellevan.saypromo;

import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

import pellevan.saypromo.ad.AdStorage;
import pellevan.saypromo.ad.ApiInfo;
import pellevan.saypromo.ad.CachedPageLoader;
import pellevan.saypromo.ad.CachedPageLoaderDependencies;
import pellevan.saypromo.ad.ContextProvider;
import pellevan.saypromo.ad.DebugReporter;
import pellevan.saypromo.ad.DebugReporterDependencies;
import pellevan.saypromo.ad.DebugState;
import pellevan.saypromo.ad.DeviceInfo;
import pellevan.saypromo.ad.LocalStorage;
import pellevan.saypromo.ad.Logger;
import pellevan.saypromo.ad.RequestQueue;
import pellevan.saypromo.ad.ServiceProvider;
import pellevan.saypromo.ad.SessionState;
import pellevan.saypromo.ad.SessionStore;
import pellevan.saypromo.ad.StorageDependencies;
import pellevan.saypromo.core.AdCache;
import pellevan.saypromo.core.AdLoader;
import pellevan.saypromo.core.AdRepository;
import pellevan.saypromo.core.BidTokenGenerator;
import pellevan.saypromo.core.CacheDependencies;
import pellevan.saypromo.core.CampaignStorage;
import pellevan.saypromo.core.ColorParser;
import pellevan.saypromo.core.ConfigDependencies;
import pellevan.saypromo.core.ConfigRepository;
import pellevan.saypromo.core.ConsentDependencies;
import pellevan.saypromo.core.ConsentManager;
import pellevan.saypromo.core.CoroutineScopeProvider;
import pellevan.saypromo.core.CreativeDownloader;
import pellevan.saypromo.core.DeviceDependencies;
import pellevan.saypromo.core.DeviceTypeResolver;
import pellevan.saypromo.core.DownloadDependencies;
import pellevan.saypromo.core.DurationFormatter;
import pellevan.saypromo.core.EventLogger;
import pellevan.saypromo.core.FileDependencies;
import pellevan.saypromo.core.FileNameBuilder;
import pellevan.saypromo.core.FileStorage;
import pellevan.saypromo.core.HashCalculator;
import pellevan.saypromo.core.ImageDecoder;
import pellevan.saypromo.core.ImpressionDependencies;
import pellevan.saypromo.core.ImpressionTracker;
import pellevan.saypromo.core.InstallDependencies;
import pellevan.saypromo.core.InstallTracker;
import pellevan.saypromo.core.LayoutCalculator;
import pellevan.saypromo.core.LinkDependencies;
import pellevan.saypromo.core.LinkOpener;
import pellevan.saypromo.core.LoaderDependencies;
import pellevan.saypromo.core.LoggingDependencies;
import pellevan.saypromo.core.MainThreadExecutor;
import pellevan.saypromo.core.NetworkDependencies;
import pellevan.saypromo.core.NetworkMonitor;
import pellevan.saypromo.core.PlacementValidator;
import pellevan.saypromo.core.PreferencesDependencies;
import pellevan.saypromo.core.PreferencesStorage;
import pellevan.saypromo.core.PresenterDependencies;
import pellevan.saypromo.core.PromoPresenter;
import pellevan.saypromo.core.RepositoryDependencies;
import pellevan.saypromo.core.RequestDependencies;
import pellevan.saypromo.core.RequestSender;
import pellevan.saypromo.core.ResponseParser;
import pellevan.saypromo.core.SessionDependencies;
import pellevan.saypromo.core.SessionManager;
import pellevan.saypromo.core.SettingsDependencies;
import pellevan.saypromo.core.SettingsRepository;
import pellevan.saypromo.core.StatsDependencies;
import pellevan.saypromo.core.StatsReporter;
import pellevan.saypromo.core.TextSanitizer;
import pellevan.saypromo.core.TimeoutPolicy;
import pellevan.saypromo.core.TimerDependencies;
import pellevan.saypromo.core.UrlBuilder;
import pellevan.saypromo.core.UserAgentDependencies;
import pellevan.saypromo.core.UserAgentProvider;
import pellevan.saypromo.core.VideoCache;
import pellevan.saypromo.core.VideoDependencies;
import pellevan.saypromo.core.VideoFormatSelector;
import pellevan.saypromo.core.ViewBinder;
import pellevan.saypromo.core.ViewDependencies;
import pellevan.saypromo.core.WebViewController;
import pellevan.saypromo.core.WebViewDependencies;
import pellevan.saypromo.core.WebViewSettings;
import pellevan.shared.common.AppInfo;
import pellevan.shared.common.CurrentDateTime;
import pellevan.shared.common.DateTimeFormatter;
import pellevan.shared.common.IdGenerator;
import pellevan.shared.common.Md5Generator;
import pellevan.shared.common.TimeDiffer;
import pellevan.shared.manager.AdvertisingIdManager;
import pellevan.shared.manager.DeviceIdManager;
import pellevan.shared.manager.JsonManager;
import pellevan.shared.platform.AdvertisingClient;
import pellevan.shared.platform.CurrentDuration;
import pellevan.shared.platform.SettingsProperty;
import pellevan.shared.platform.SystemInfo;

/**
 * Lazily creates and holds the SDK's shared components; the shared platform
 * services are taken from the given dependencies.
 */
public final class DependencyContainer implements ViewDependencies, ServiceProvider, LoaderDependencies, CacheDependencies,
        RepositoryDependencies, StorageDependencies, AdvertisingClient.Dependencies, AdvertisingIdManager.Dependencies,
        AppInfo.Dependencies, ConfigDependencies, ConsentDependencies, DownloadDependencies, LoggingDependencies,
        CurrentDateTime.Dependencies, DeviceIdManager.Dependencies, FileDependencies, DeviceDependencies,
        ImpressionDependencies, InstallDependencies, LinkDependencies, NetworkDependencies, PreferencesDependencies,
        PresenterDependencies, RequestDependencies, SessionDependencies, SayPromo.Dependencies, StatsDependencies,
        SettingsProperty.Dependencies, JsonManager.Dependencies, SettingsDependencies, UserAgentDependencies,
        SystemInfo.Dependencies, TimeDiffer.Dependencies, VideoDependencies, WebViewDependencies, TimerDependencies,
        CachedPageLoaderDependencies, DebugReporterDependencies, ContextProvider {

    /**
     * Set once in the constructor. Every platform getter below forwards to it on each call, so any
     * caching of those services happens inside it, as DefaultDependencies does with its own Lazy
     * fields.
     */
    public final SayPromo.Dependencies dependencies;
    /**
     * Each field holds one lazily created component. The matching getter casts the untyped value,
     * so a factory must return the type its getter names, or that getter throws ClassCastException
     * on first use.
     */
    public final Lazy adLoader$delegate;
    public final Lazy adCache$delegate;
    public final Lazy adRepository$delegate;
    public final Lazy campaignStorage$delegate;
    public final Lazy urlBuilder$delegate;
    public final Lazy colorParser$delegate;
    public final Lazy durationFormatter$delegate;
    public final Lazy placementValidator$delegate;
    public final Lazy appLifecycleObserver$delegate;
    public final Lazy configRepository$delegate;
    public final Lazy hashCalculator$delegate;
    public final Lazy consentManager$delegate;
    public final Lazy responseParser$delegate;
    public final Lazy creativeDownloader$delegate;
    /**
     * Shared by getCoroutineScope and getDispatchers, which cast the same value to two different
     * types. The factory's result must therefore implement both CoroutineScope and
     * CoroutineScopeProvider, or one of the two getters fails at runtime.
     */
    public final Lazy coroutineScope$delegate;
    public final Lazy eventLogger$delegate;
    public final Lazy deviceTypeResolver$delegate;
    public final Lazy deviceInfo$delegate;
    public final Lazy fileStorage$delegate;
    public final Lazy impressionTracker$delegate;
    public final Lazy installTracker$delegate;
    public final Lazy linkOpener$delegate;
    public final Lazy fileNameBuilder$delegate;
    public final Lazy imageDecoder$delegate;
    public final Lazy networkMonitor$delegate;
    public final Lazy preferencesStorage$delegate;
    public final Lazy promoPresenter$delegate;
    public final Lazy requestSender$delegate;
    public final Lazy layoutCalculator$delegate;
    public final Lazy mainThreadExecutor$delegate;
    public final Lazy sessionManager$delegate;
    /**
     * One OkHttp client per container, so every caller of getOkHttpClient shares the same
     * connection pool and dispatcher.
     */
    public final Lazy okHttpClient$delegate;
    public final Lazy requestInterceptor$delegate;
    public final Lazy textSanitizer$delegate;
    public final Lazy statsReporter$delegate;
    public final Lazy settingsRepository$delegate;
    public final Lazy timeoutPolicy$delegate;
    public final Lazy userAgentProvider$delegate;
    public final Lazy videoFormatSelector$delegate;
    public final Lazy videoCache$delegate;
    public final Lazy webViewController$delegate;
    public final Lazy viewBinder$delegate;
    public final Lazy webViewSettings$delegate;

    /**
     * Only records the dependencies and wraps each factory; no component is built here. The order
     * of these assignments therefore does not set the build order, which follows the first getter
     * calls instead.
     */
    public DependencyContainer(SayPromo.Dependencies dependencies) {
        this.dependencies = dependencies;
        // Factories built with this can reach any getter of the container. If two factories
        // request each other during their first build, Kotlin's synchronized lazy re-enters on the
        // same thread and runs the initializers again without end. A new factory must keep the
        // graph free of cycles.
        adLoader$delegate = LazyKt.lazy(new AdLoaderFactory(this));
        adCache$delegate = LazyKt.lazy(new AdCacheFactory(this));
        adRepository$delegate = LazyKt.lazy(new AdRepositoryFactory(this));
        campaignStorage$delegate = LazyKt.lazy(new CampaignStorageFactory(this));
        // INSTANCE factories are shared objects that receive no container, so their components are
        // built without any other container service.
        urlBuilder$delegate = LazyKt.lazy(UrlBuilderFactory.INSTANCE);
        colorParser$delegate = LazyKt.lazy(ColorParserFactory.INSTANCE);
        durationFormatter$delegate = LazyKt.lazy(DurationFormatterFactory.INSTANCE);
        placementValidator$delegate = LazyKt.lazy(PlacementValidatorFactory.INSTANCE);
        appLifecycleObserver$delegate = LazyKt.lazy(new AppLifecycleObserverFactory(this));
        configRepository$delegate = LazyKt.lazy(new ConfigRepositoryFactory(this));
        hashCalculator$delegate = LazyKt.lazy(HashCalculatorFactory.INSTANCE);
        consentManager$delegate = LazyKt.lazy(new ConsentManagerFactory(this));
        responseParser$delegate = LazyKt.lazy(ResponseParserFactory.INSTANCE);
        creativeDownloader$delegate = LazyKt.lazy(new CreativeDownloaderFactory(this));
        coroutineScope$delegate = LazyKt.lazy(new CoroutineScopeFactory(this));
        eventLogger$delegate = LazyKt.lazy(new EventLoggerFactory(this));
        deviceTypeResolver$delegate = LazyKt.lazy(DeviceTypeResolverFactory.INSTANCE);
        deviceInfo$delegate = LazyKt.lazy(new DeviceInfoFactory(this));
        fileStorage$delegate = LazyKt.lazy(new FileStorageFactory(this));
        impressionTracker$delegate = LazyKt.lazy(new ImpressionTrackerFactory(this));
        installTracker$delegate = LazyKt.lazy(new InstallTrackerFactory(this));
        linkOpener$delegate = LazyKt.lazy(new LinkOpenerFactory(this));
        fileNameBuilder$delegate = LazyKt.lazy(FileNameBuilderFactory.INSTANCE);
        imageDecoder$delegate = LazyKt.lazy(ImageDecoderFactory.INSTANCE);
        networkMonitor$delegate = LazyKt.lazy(new NetworkMonitorFactory(this));
        preferencesStorage$delegate = LazyKt.lazy(new PreferencesStorageFactory(this));
        promoPresenter$delegate = LazyKt.lazy(new PromoPresenterFactory(this));
        requestSender$delegate = LazyKt.lazy(new RequestSenderFactory(this));
        layoutCalculator$delegate = LazyKt.lazy(LayoutCalculatorFactory.INSTANCE);
        mainThreadExecutor$delegate = LazyKt.lazy(MainThreadExecutorFactory.INSTANCE);
        sessionManager$delegate = LazyKt.lazy(new SessionManagerFactory(this));
        okHttpClient$delegate = LazyKt.lazy(new HttpClientFactory(this));
        requestInterceptor$delegate = LazyKt.lazy(new RequestInterceptorFactory(this));
        textSanitizer$delegate = LazyKt.lazy(TextSanitizerFactory.INSTANCE);
        statsReporter$delegate = LazyKt.lazy(new StatsReporterFactory(this));
        settingsRepository$delegate = LazyKt.lazy(new SettingsRepositoryFactory(this));
        timeoutPolicy$delegate = LazyKt.lazy(TimeoutPolicyFactory.INSTANCE);
        userAgentProvider$delegate = LazyKt.lazy(new UserAgentProviderFactory(this));
        videoFormatSelector$delegate = LazyKt.lazy(VideoFormatSelectorFactory.INSTANCE);
        videoCache$delegate = LazyKt.lazy(new VideoCacheFactory(this));
        webViewController$delegate = LazyKt.lazy(new WebViewControllerFactory(this));
        viewBinder$delegate = LazyKt.lazy(ViewBinderFactory.INSTANCE);
        webViewSettings$delegate = LazyKt.lazy(WebViewSettingsFactory.INSTANCE);
    }

    /**
     * Components owned by this container: each getter returns the same instance on every call, and
     * the first call creates it.
     */
    @Override
    public final SettingsRepository getSettingsRepository() {
        return (SettingsRepository) settingsRepository$delegate.getValue();
    }

    @Override
    public final StatsReporter getStatsReporter() {
        return (StatsReporter) statsReporter$delegate.getValue();
    }

    @Override
    public final ConfigRepository getConfigRepository() {
        return (ConfigRepository) configRepository$delegate.getValue();
    }

    @Override
    public final FileNameBuilder getFileNameBuilder() {
        return (FileNameBuilder) fileNameBuilder$delegate.getValue();
    }

    @Override
    public final CampaignStorage getCampaignStorage() {
        return (CampaignStorage) campaignStorage$delegate.getValue();
    }

    @Override
    public final VideoFormatSelector getVideoFormatSelector() {
        return (VideoFormatSelector) videoFormatSelector$delegate.getValue();
    }

    @Override
    public final UrlBuilder getUrlBuilder() {
        return (UrlBuilder) urlBuilder$delegate.getValue();
    }

    @Override
    public final LayoutCalculator getLayoutCalculator() {
        return (LayoutCalculator) layoutCalculator$delegate.getValue();
    }

    @Override
    public final ImpressionTracker getImpressionTracker() {
        return (ImpressionTracker) impressionTracker$delegate.getValue();
    }

    @Override
    public final ResponseParser getResponseParser() {
        return (ResponseParser) responseParser$delegate.getValue();
    }

    @Override
    public final ViewBinder getViewBinder() {
        return (ViewBinder) viewBinder$delegate.getValue();
    }

    @Override
    public final DurationFormatter getDurationFormatter() {
        return (DurationFormatter) durationFormatter$delegate.getValue();
    }

    /**
     * getStorage hands this same instance to the ad side without a cast, so AdRepository is an
     * AdStorage by type. Changing that type breaks the ad side at compile time, not at runtime.
     */
    @Override
    public final AdRepository getAdRepository() {
        return (AdRepository) adRepository$delegate.getValue();
    }

    @Override
    public final WebViewSettings getWebViewSettings() {
        return (WebViewSettings) webViewSettings$delegate.getValue();
    }

    /**
     * Returns the container itself, so code that holds it only as one dependencies interface can
     * reach the full ServiceProvider view.
     */
    @Override
    public final ServiceProvider getDependencyContainer() {
        return this;
    }

    /**
     * Also returned by getLocalStorage as the ad side's LocalStorage. That alias uses no cast, so
     * PreferencesStorage must stay a LocalStorage subtype.
     */
    @Override
    public final PreferencesStorage getPreferencesStorage() {
        return (PreferencesStorage) preferencesStorage$delegate.getValue();
    }

    @Override
    public final CreativeDownloader getCreativeDownloader() {
        return (CreativeDownloader) creativeDownloader$delegate.getValue();
    }

    @Override
    public final CoroutineScope getCoroutineScope() {
        return (CoroutineScope) coroutineScope$delegate.getValue();
    }

    @Override
    public final InstallTracker getInstallTracker() {
        return (InstallTracker) installTracker$delegate.getValue();
    }

    @Override
    public final FileStorage getFileStorage() {
        return (FileStorage) fileStorage$delegate.getValue();
    }

    @Override
    public final ConsentManager getConsentManager() {
        return (ConsentManager) consentManager$delegate.getValue();
    }

    @Override
    public final UserAgentProvider getUserAgentProvider() {
        return (UserAgentProvider) userAgentProvider$delegate.getValue();
    }

    /**
     * Platform services are forwarded on every call rather than cached here, so each result is
     * whatever the wrapped dependencies return at that moment.
     */
    @Override
    public AdvertisingClient getAdvertisingClient() {
        return dependencies.getAdvertisingClient();
    }

    @Override
    public AdvertisingIdManager getAdvertisingIdManager() {
        return dependencies.getAdvertisingIdManager();
    }

    @Override
    public AppInfo getAppInfo() {
        return dependencies.getAppInfo();
    }

    /**
     * When DefaultDependencies is the source, this is the application context it captured when it
     * was built.
     */
    @Override
    public Context getContext() {
        return dependencies.getContext();
    }

    @Override
    public CurrentDateTime getCurrentDateTime() {
        return dependencies.getCurrentDateTime();
    }

    @Override
    public CurrentDuration getCurrentDuration() {
        return dependencies.getCurrentDuration();
    }

    @Override
    public DateTimeFormatter getDateTimeFormatter() {
        return dependencies.getDateTimeFormatter();
    }

    @Override
    public DeviceIdManager getDeviceIdManager() {
        return dependencies.getDeviceIdManager();
    }

    /**
     * Unlike its forwarding neighbours, DeviceInfo is owned here and built lazily by its own
     * factory.
     */
    @Override
    public final DeviceInfo getDeviceInfo() {
        return (DeviceInfo) deviceInfo$delegate.getValue();
    }

    @Override
    public IdGenerator getIdGenerator() {
        return dependencies.getIdGenerator();
    }

    @Override
    public Md5Generator getMd5Generator() {
        return dependencies.getMd5Generator();
    }

    @Override
    public SettingsProperty getSettingsProperty() {
        return dependencies.getSettingsProperty();
    }

    @Override
    public JsonManager getSharedJsonManager() {
        return dependencies.getSharedJsonManager();
    }

    @Override
    public SystemInfo getSystemInfo() {
        return dependencies.getSystemInfo();
    }

    @Override
    public TimeDiffer getTimeDiffer() {
        return dependencies.getTimeDiffer();
    }

    @Override
    public final RequestSender getRequestSender() {
        return (RequestSender) requestSender$delegate.getValue();
    }

    @Override
    public final PlacementValidator getPlacementValidator() {
        return (PlacementValidator) placementValidator$delegate.getValue();
    }

    @Override
    public final TextSanitizer getTextSanitizer() {
        return (TextSanitizer) textSanitizer$delegate.getValue();
    }

    /**
     * The same SessionManager is also returned as both SessionStore and SessionState, without
     * casts. It must keep implementing both interfaces, and both views act on this one instance.
     */
    @Override
    public final SessionManager getSessionManager() {
        return (SessionManager) sessionManager$delegate.getValue();
    }

    @Override
    public final ColorParser getColorParser() {
        return (ColorParser) colorParser$delegate.getValue();
    }

    @Override
    public final WebViewController getWebViewController() {
        return (WebViewController) webViewController$delegate.getValue();
    }

    @Override
    public final DeviceTypeResolver getDeviceTypeResolver() {
        return (DeviceTypeResolver) deviceTypeResolver$delegate.getValue();
    }

    @Override
    public final AdCache getAdCache() {
        return (AdCache) adCache$delegate.getValue();
    }

    @Override
    public final AdLoader getAdLoader() {
        return (AdLoader) adLoader$delegate.getValue();
    }

    @Override
    public final OkHttpClient getOkHttpClient() {
        return (OkHttpClient) okHttpClient$delegate.getValue();
    }

    @Override
    public final HashCalculator getHashCalculator() {
        return (HashCalculator) hashCalculator$delegate.getValue();
    }

    @Override
    public final NetworkMonitor getNetworkMonitor() {
        return (NetworkMonitor) networkMonitor$delegate.getValue();
    }

    @Override
    public final MainThreadExecutor getMainThreadExecutor() {
        return (MainThreadExecutor) mainThreadExecutor$delegate.getValue();
    }

    @Override
    public final ImageDecoder getImageDecoder() {
        return (ImageDecoder) imageDecoder$delegate.getValue();
    }

    @Override
    public final TimeoutPolicy getTimeoutPolicy() {
        return (TimeoutPolicy) timeoutPolicy$delegate.getValue();
    }

    @Override
    public final VideoCache getVideoCache() {
        return (VideoCache) videoCache$delegate.getValue();
    }

    @Override
    public final LinkOpener getLinkOpener() {
        return (LinkOpener) linkOpener$delegate.getValue();
    }

    /**
     * Also returned as the ad side's Logger by getMetaStore without a cast. Log calls from both
     * sides therefore reach this one EventLogger.
     */
    @Override
    public final EventLogger getEventLogger() {
        return (EventLogger) eventLogger$delegate.getValue();
    }

    @Override
    public final PromoPresenter getPromoPresenter() {
        return (PromoPresenter) promoPresenter$delegate.getValue();
    }

    // region The ad side: the services of an ad's session, its tracking queue and
    // the bid token. The ad side names some of the components above by other names.
    public final Lazy playerLoader$delegate = LazyKt.lazy(new PlayerLoaderFactory(this));
    /**
     * Though declared after the constructor, these field initializers run before its body. The
     * factories therefore receive a container whose dependencies field is still unset. This is
     * harmless only because no factory runs until its getter is first called.
     */
    public final Lazy debugReporter$delegate = LazyKt.lazy(new DebugReporterFactory(this));
    public final Lazy bidTokenGenerator$delegate = LazyKt.lazy(new BidTokenGeneratorFactory(this));
    /**
     * Created eagerly with the container rather than by a factory, and needing nothing from it.
     * When the container comes from ContainerHolder, the whole process shares this one queue and
     * this one debug state.
     */
    public final RequestQueue requestQueue = new RequestQueue();
    public final DebugState debugState = new DebugState();

    @Override
    public final CachedPageLoader getPlayerLoader() {
        return (CachedPageLoader) playerLoader$delegate.getValue();
    }

    @Override
    public final DebugReporter getDebugReporter() {
        return (DebugReporter) debugReporter$delegate.getValue();
    }

    @Override
    public final BidTokenGenerator getBidTokenGenerator() {
        return (BidTokenGenerator) bidTokenGenerator$delegate.getValue();
    }

    /** The coroutine scope is also the dispatchers' holder (main and background). */
    @Override
    public final CoroutineScopeProvider getDispatchers() {
        // Reads the same Lazy as getCoroutineScope, so both getters return one object, and the
        // first call to either one builds it. Only this getter casts to CoroutineScopeProvider, so
        // a mismatch shows up here first.
        return (CoroutineScopeProvider) coroutineScope$delegate.getValue();
    }

    @Override
    public final Logger getMetaStore() {
        return getEventLogger();
    }

    /**
     * Returns the same ConfigRepository that the core getter gives, so both sides share one
     * configuration instance.
     */
    @Override
    public final ConfigRepository getConfig() {
        return getConfigRepository();
    }

    /**
     * getSessionStore and getSessionState both return the one SessionManager instance, so the two
     * views share its state.
     */
    @Override
    public final SessionStore getSessionStore() {
        return getSessionManager();
    }

    @Override
    public final SessionState getSessionState() {
        return getSessionManager();
    }

    @Override
    public final LocalStorage getLocalStorage() {
        return getPreferencesStorage();
    }

    @Override
    public final AdStorage getStorage() {
        return getAdRepository();
    }

    /**
     * Returns the eagerly created queue, never a new one, for the whole life of the container.
     */
    @Override
    public final RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * One DebugState per container, created along with it; every caller sees the same object for
     * the container's lifetime.
     */
    @Override
    public final DebugState getDebugState() {
        return debugState;
    }

    /**
     * Both version getters return singletons that exist apart from this container and are the same
     * for every container.
     */
    @Override
    public final SayPromo.Version getSdkInfo() {
        return SayPromo.Version.INSTANCE;
    }

    @Override
    public final ApiInfo getApiInfo() {
        return ApiInfo.INSTANCE;
    }
    // endregion
}
