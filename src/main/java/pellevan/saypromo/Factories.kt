/*
 * Supplies the constructors that the SayPromo container calls to build its components. Each
 * factory is a no-argument function typed to return Any, so the caller must cast the result to the
 * component type it expects. Class factories hold the container and hand it, or a wrapper built
 * from it, to the component; object factories build components that take no arguments. No factory
 * keeps any state besides the container, so every invoke builds a new instance and any reuse is up
 * to the caller.
 */
package pellevan.saypromo

import android.os.Build
import pellevan.saypromo.ad.AndroidDeviceInfo
import pellevan.saypromo.ad.CachedPageLoader
import pellevan.saypromo.ad.DebugReporter
import pellevan.saypromo.ad.StorageLocations
import pellevan.saypromo.core.AdCache
import pellevan.saypromo.core.AppLifecycleObserver
import pellevan.saypromo.core.CampaignStorage
import pellevan.saypromo.core.ColorParser
import pellevan.saypromo.core.ConfigRepository
import pellevan.saypromo.core.DeviceTypeResolver
import pellevan.saypromo.core.DurationFormatter
import pellevan.saypromo.core.EventLogger
import pellevan.saypromo.core.FileNameBuilder
import pellevan.saypromo.core.FileStorage
import pellevan.saypromo.core.ImageDecoder
import pellevan.saypromo.core.InstallTracker
import pellevan.saypromo.core.MainThreadExecutor
import pellevan.saypromo.core.NetworkMonitor
import pellevan.saypromo.core.PlacementValidator
import pellevan.saypromo.core.PreferencesStorage
import pellevan.saypromo.core.PromoPresenter
import pellevan.saypromo.core.RequestInterceptor
import pellevan.saypromo.core.RequestSender
import pellevan.saypromo.core.SettingsRepository
import pellevan.saypromo.core.StatsReporter
import pellevan.saypromo.core.TextSanitizer
import pellevan.saypromo.core.TimeoutPolicy
import pellevan.saypromo.core.UserAgentProvider
import pellevan.saypromo.core.VideoCache
import pellevan.saypromo.core.VideoFormatSelector
import pellevan.saypromo.core.ViewBinder
import pellevan.saypromo.core.WebViewSettings

// The factories that DependencyContainer and DefaultDependencies name and the tree lacks, in the
// shape of the others: each builds its component from the container, or from nothing.

internal class AdCacheFactory(private val dependencies: DependencyContainer) : () -> Any {
    override fun invoke(): Any = AdCache(dependencies)
}

internal class AppLifecycleObserverFactory(private val dependencies: DependencyContainer) : () -> Any {
    override fun invoke(): Any = AppLifecycleObserver(dependencies)
}

internal class CampaignStorageFactory(private val dependencies: DependencyContainer) : () -> Any {
    override fun invoke(): Any = CampaignStorage(dependencies)
}

internal class ConfigRepositoryFactory(private val dependencies: DependencyContainer) : () -> Any {
    override fun invoke(): Any = ConfigRepository(dependencies)
}

internal class DebugReporterFactory(private val dependencies: DependencyContainer) : () -> Any {
    override fun invoke(): Any = DebugReporter(dependencies)
}

internal class EventLoggerFactory(private val dependencies: DependencyContainer) : () -> Any {
    override fun invoke(): Any = EventLogger(dependencies)
}

internal class FileStorageFactory(private val dependencies: DependencyContainer) : () -> Any {
    /**
     * FileStorage takes a StorageLocations built from the container rather than the container
     * itself, so each invoke also makes a new StorageLocations.
     */
    override fun invoke(): Any = FileStorage(StorageLocations(dependencies))
}

internal class InstallTrackerFactory(private val dependencies: DependencyContainer) : () -> Any {
    override fun invoke(): Any = InstallTracker(dependencies)
}

internal class NetworkMonitorFactory(private val dependencies: DependencyContainer) : () -> Any {
    override fun invoke(): Any = NetworkMonitor(dependencies)
}

/**
 * The player loader slot is filled by a CachedPageLoader, so whatever the container returns for
 * the player loader is that type.
 */
internal class PlayerLoaderFactory(private val dependencies: DependencyContainer) : () -> Any {
    override fun invoke(): Any = CachedPageLoader(dependencies)
}

internal class PreferencesStorageFactory(private val dependencies: DependencyContainer) : () -> Any {
    override fun invoke(): Any = PreferencesStorage(dependencies)
}

/**
 * SayPromoAd.show asks the container for this presenter to open the ad screen over the game's
 * activity.
 */
internal class PromoPresenterFactory(private val dependencies: DependencyContainer) : () -> Any {
    override fun invoke(): Any = PromoPresenter(dependencies)
}

internal class RequestInterceptorFactory(private val dependencies: DependencyContainer) : () -> Any {
    override fun invoke(): Any = RequestInterceptor(dependencies)
}

/**
 * DefaultSayPromo starts the sender built here in its init block, and the ads' tracking URLs then
 * go out through it.
 */
internal class RequestSenderFactory(private val dependencies: DependencyContainer) : () -> Any {
    override fun invoke(): Any = RequestSender(dependencies)
}

internal class SettingsRepositoryFactory(private val dependencies: DependencyContainer) : () -> Any {
    override fun invoke(): Any = SettingsRepository(dependencies)
}

internal class StatsReporterFactory(private val dependencies: DependencyContainer) : () -> Any {
    override fun invoke(): Any = StatsReporter(dependencies)
}

internal class UserAgentProviderFactory(private val dependencies: DependencyContainer) : () -> Any {
    override fun invoke(): Any = UserAgentProvider(dependencies)
}

internal class VideoCacheFactory(private val dependencies: DependencyContainer) : () -> Any {
    override fun invoke(): Any = VideoCache(dependencies)
}

internal class DeviceInfoFactory(private val dependencies: DependencyContainer) : () -> Any {
    /**
     * The device info comes from Build alone. Manufacturer and model are joined by a space and
     * trimmed, so a manufacturer X with an empty model gives "X" rather than "X ". A null Build.ID
     * becomes an empty string, the OS name is always "Android", and the version is the SDK level
     * number.
     */
    override fun invoke(): Any =
        AndroidDeviceInfo("${Build.MANUFACTURER} ${Build.MODEL}".trim(), "Android", Build.ID.orEmpty(), Build.VERSION.SDK_INT)
}

/**
 * From here on the factories are singleton objects with no container, because their components
 * take no constructor arguments; the object is shared, but each invoke still returns a new
 * component.
 */
internal object ColorParserFactory : () -> Any {
    override fun invoke(): Any = ColorParser()
}

internal object DeviceTypeResolverFactory : () -> Any {
    override fun invoke(): Any = DeviceTypeResolver()
}

internal object DurationFormatterFactory : () -> Any {
    override fun invoke(): Any = DurationFormatter()
}

internal object FileNameBuilderFactory : () -> Any {
    override fun invoke(): Any = FileNameBuilder()
}

internal object ImageDecoderFactory : () -> Any {
    override fun invoke(): Any = ImageDecoder()
}

internal object MainThreadExecutorFactory : () -> Any {
    override fun invoke(): Any = MainThreadExecutor()
}

internal object PlacementValidatorFactory : () -> Any {
    override fun invoke(): Any = PlacementValidator()
}

internal object TextSanitizerFactory : () -> Any {
    override fun invoke(): Any = TextSanitizer()
}

internal object TimeoutPolicyFactory : () -> Any {
    override fun invoke(): Any = TimeoutPolicy()
}

internal object VideoFormatSelectorFactory : () -> Any {
    override fun invoke(): Any = VideoFormatSelector()
}

internal object ViewBinderFactory : () -> Any {
    override fun invoke(): Any = ViewBinder()
}

internal object WebViewSettingsFactory : () -> Any {
    override fun invoke(): Any = WebViewSettings()
}
