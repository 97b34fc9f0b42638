/*
 * Posts to the given url with the default timeout and returns the response body as text.
 */
package pellevan.saykit.ads

import okhttp3.HttpUrl

internal class DownloadSourceAction(
    private val client: CoreServices,
    private val url: HttpUrl,
    private val tag: String
) {
    suspend operator fun invoke(): String {
        client.networkRequests.javaClass
        return NetworkRequests.postJson(url, TimeoutDefaults.defaultTimeout, tag).readTextSuspending()
    }
}
