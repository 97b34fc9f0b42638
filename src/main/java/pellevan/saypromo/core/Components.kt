package pellevan.saypromo.core

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import pellevan.saypromo.ad.AdStorage
import pellevan.saypromo.ad.BaseAdActivity
import pellevan.saypromo.ad.LocalStorage
import pellevan.saypromo.ad.Logger
import pellevan.saypromo.ad.SessionState
import pellevan.saypromo.ad.SessionStore

// Components that the SayPromo container builds and that no job of the SDK calls yet: each is its
// constructor only. The link opener and the promo presenter, at the end, serve the show.

class AdCache(dependencies: CacheDependencies)
/**
 * These classes have no members. Building them only checks that the container supplies their
 * dependencies.
 */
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
class MainThreadExecutor
class NetworkMonitor(dependencies: NetworkDependencies)
class PlacementValidator
class PreferencesStorage(dependencies: PreferencesDependencies) : LocalStorage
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

/** Opens links outside the ads: a playable page's link, or a promoted app in the store. */
class LinkOpener(dependencies: LinkDependencies) {
    /** False where no app on the device takes the link. */
    fun open(activity: Activity, url: String): Boolean = try {
        // Any app that takes the link opens it, outside this app's task rules.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }

    /** The app [storeId] in the Play Store app, else on the store's web page. */
    fun openStore(activity: Activity, storeId: String) =
        open(activity, "market://details?id=$storeId") || open(activity, "https://play.google.com/store/apps/details?id=$storeId")
}

/** Presents the ad that the player loader holds: opens the ad screen over the activity. */
class PromoPresenter(dependencies: PresenterDependencies) {
    /**
     * The ad screen reads the player loader's currentRequest when it is created. It must be set
     * before this call, or the screen finishes at once.
     */
    fun present(activity: Activity) = activity.startActivity(Intent(activity, BaseAdActivity::class.java))
}
