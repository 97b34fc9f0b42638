/*
 * Declares narrow interfaces through which the container hands out components; each component's
 * constructor takes one of them, so it can reach only the getters listed there. Most interfaces
 * list the getter of the component built from them, such as CacheDependencies for AdCache.
 * LoaderDependencies extends RequestDependencies and DownloadDependencies, so AdLoader reaches the
 * sender, URL builder, parser, token generator and downloader through one object.
 */
package pellevan.saypromo.core

import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient
import pellevan.saypromo.SayPromo
import pellevan.saypromo.ad.ApiInfo
import pellevan.saypromo.ad.DeviceInfo
import pellevan.saypromo.ad.RequestQueue
import pellevan.saypromo.ad.ServiceProvider
import pellevan.shared.common.AppInfo
import pellevan.shared.common.DateTimeFormatter
import pellevan.shared.manager.AdvertisingIdManager
import pellevan.shared.manager.DeviceIdManager
import pellevan.shared.platform.CurrentDuration

// The views of the SayPromo container (DependencyContainer) that its components are built with.

interface CacheDependencies {
    fun getAdCache(): AdCache
}

interface ConfigDependencies {
    fun getConfigRepository(): ConfigRepository
}

interface ConsentDependencies {
    fun getConsentManager(): ConsentManager
}

interface DeviceDependencies {
    val deviceInfo: DeviceInfo
    fun getDeviceTypeResolver(): DeviceTypeResolver
}

/**
 * CreativeDownloader uses the file storage to name a creative's file, and the request sender to
 * fetch that creative only when the file is missing.
 */
interface DownloadDependencies {
    fun getCreativeDownloader(): CreativeDownloader
    /**
     * RequestDependencies also declares this getter; LoaderDependencies inherits both, so one
     * override in its implementation serves both.
     */
    fun getRequestSender(): RequestSender
    fun getFileStorage(): FileStorage
}

interface FileDependencies {
    fun getFileStorage(): FileStorage
    fun getFileNameBuilder(): FileNameBuilder
    fun getHashCalculator(): HashCalculator
}

interface ImpressionDependencies {
    fun getImpressionTracker(): ImpressionTracker
}

interface InstallDependencies {
    fun getInstallTracker(): InstallTracker
}

interface LinkDependencies {
    fun getLinkOpener(): LinkOpener
}

/**
 * AdLoader.load calls these in order: the token generator, the request sender's post to the URL
 * builder's address, the parser, then the creative downloader.
 */
interface LoaderDependencies : RequestDependencies, DownloadDependencies {
    fun getAdLoader(): AdLoader
    fun getResponseParser(): ResponseParser
    fun getBidTokenGenerator(): BidTokenGenerator
}

interface LoggingDependencies {
    fun getEventLogger(): EventLogger
}

/**
 * RequestSender runs every call on this client, drains the queue under the queue's own lock, and
 * launches its one-second drain loop in this scope.
 */
interface NetworkDependencies {
    fun getOkHttpClient(): OkHttpClient
    fun getNetworkMonitor(): NetworkMonitor
    fun getRequestQueue(): RequestQueue
    fun getCoroutineScope(): CoroutineScope
}

interface PreferencesDependencies {
    fun getPreferencesStorage(): PreferencesStorage
    fun getCampaignStorage(): CampaignStorage
}

interface PresenterDependencies {
    fun getPromoPresenter(): PromoPresenter
    fun getDependencyContainer(): ServiceProvider
}

interface RepositoryDependencies {
    fun getAdRepository(): AdRepository
}

interface RequestDependencies {
    fun getRequestSender(): RequestSender
    fun getUrlBuilder(): UrlBuilder
}

interface SessionDependencies {
    fun getSessionManager(): SessionManager
    fun getDateTimeFormatter(): DateTimeFormatter
    fun getCurrentDuration(): CurrentDuration
    val appInfo: AppInfo
    /**
     * BidTokenGenerator casts this to AndroidDeviceInfo, so an implementation given to it must
     * return that type or generate throws ClassCastException.
     */
    val deviceInfo: DeviceInfo
    val advertisingIdManager: AdvertisingIdManager
    val deviceIdManager: DeviceIdManager
    fun getSdkInfo(): SayPromo.Version
    fun getApiInfo(): ApiInfo
}

interface SettingsDependencies {
    fun getSettingsRepository(): SettingsRepository
}

interface StatsDependencies {
    fun getStatsReporter(): StatsReporter
}

interface TimerDependencies {
    fun getTimeoutPolicy(): TimeoutPolicy
    fun getDurationFormatter(): DurationFormatter
}

interface UserAgentDependencies {
    fun getUserAgentProvider(): UserAgentProvider
}

interface VideoDependencies {
    fun getVideoCache(): VideoCache
    fun getVideoFormatSelector(): VideoFormatSelector
}

interface ViewDependencies {
    fun getViewBinder(): ViewBinder
    fun getLayoutCalculator(): LayoutCalculator
    fun getColorParser(): ColorParser
    fun getImageDecoder(): ImageDecoder
    fun getTextSanitizer(): TextSanitizer
    fun getPlacementValidator(): PlacementValidator
    fun getMainThreadExecutor(): MainThreadExecutor
}

interface WebViewDependencies {
    fun getWebViewController(): WebViewController
    fun getWebViewSettings(): WebViewSettings
}
