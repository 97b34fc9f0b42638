package pellevan.saykit.ads

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.withContext

/** Opens a link in the app that takes it, such as the Play Store app for a market:// link. */
class MarketLauncher {
    /** False where there is no activity or no app on the device takes the link. */
    fun open(url: String): Boolean = try {
        // startActivity returns Unit, so this is true only when an activity was held and nothing
        // was thrown.
        ActivityHolder.activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) != null
    } catch (e: ActivityNotFoundException) {
        false
    }
}

/** Opens a web page in the browser, from the game's activity. */
class UrlOpener {
    /**
     * startActivity runs on the main dispatcher, whatever thread calls open.
     */
    suspend fun open(url: String) = withContext(ServiceLocator.dispatchers.value.mainDispatcher) {
        try {
            // With no activity held, nothing opens and nothing is logged.
            ActivityHolder.activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // A link that no app takes is only logged; the caller is not told.
            ServiceLocator.logger.value.logException("[UrlOpener] $url", e)
        }
        Unit
    }
}
