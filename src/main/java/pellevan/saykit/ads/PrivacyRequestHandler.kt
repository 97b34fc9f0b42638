package pellevan.saykit.ads

import android.content.Intent
import android.net.Uri
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import pellevan.shared.util.serverUrl

/**
 * The privacy link's request: asks the page's server (through the servers setting) for the page,
 * and opens it in the browser on the game's activity once the server answers it.
 */
class PrivacyRequestHandler : ServerRequestSender {
    suspend fun handle(url: String) {
        val address = serverUrl(url)
        val found = withContext(Dispatchers.IO) {
            try {
                // use closes the response, and only its status is read. A non-success status
                // leaves found false.
                OkHttpClient().newCall(Request.Builder().url(address).build()).execute().use { it.isSuccessful }
            } catch (e: IOException) {
                ServiceLocator.logger.value.error("[PrivacyRequestHandler] $address", e)
                false
            }
        }
        if (found) {
            // With no activity, the page is not opened and nothing is reported.
            ActivityHolder.activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(address)))
        }
    }
}
