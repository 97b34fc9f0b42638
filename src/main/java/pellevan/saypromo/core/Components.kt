package pellevan.saypromo.core

import pellevan.saypromo.ad.AdStorage
import pellevan.saypromo.ad.LocalStorage
import pellevan.saypromo.ad.Logger
import pellevan.saypromo.ad.SessionState
import pellevan.saypromo.ad.SessionStore

// Components that the SayPromo container builds and that no job of the SDK calls yet: each is its
// constructor only.

class AdCache(dependencies: CacheDependencies)
class AdRepository(dependencies: RepositoryDependencies) : AdStorage
class AppLifecycleObserver(dependencies: PresenterDependencies)
class CampaignStorage(dependencies: PreferencesDependencies)
class ColorParser
class ConfigRepository(dependencies: ConfigDependencies)
class ConsentManager(dependencies: ConsentDependencies)
class DeviceTypeResolver
class DurationFormatter
class EventLogger(dependencies: LoggingDependencies) : Logger
class FileNameBuilder
class HashCalculator
class ImageDecoder
class ImpressionTracker(dependencies: ImpressionDependencies)
class InstallTracker(dependencies: InstallDependencies)
class LayoutCalculator
class LinkOpener(dependencies: LinkDependencies)
class MainThreadExecutor
class NetworkMonitor(dependencies: NetworkDependencies)
class PlacementValidator
class PreferencesStorage(dependencies: PreferencesDependencies) : LocalStorage
class PromoPresenter(dependencies: PresenterDependencies)
class RequestInterceptor(dependencies: NetworkDependencies)
class SessionManager(dependencies: SessionDependencies) : SessionState(dependencies), SessionStore
class SettingsRepository(dependencies: SettingsDependencies)
class StatsReporter(dependencies: StatsDependencies)
class TextSanitizer
class TimeoutPolicy
class UserAgentProvider(dependencies: UserAgentDependencies)
class VideoCache(dependencies: VideoDependencies)
class VideoFormatSelector
class ViewBinder
class WebViewController(dependencies: WebViewDependencies)
class WebViewSettings
