package pellevan.saypromo.core

import okhttp3.HttpUrl.Companion.toHttpUrl
import pellevan.shared.util.serverUrl

/** The addresses of SayPromo's ad server. */
class UrlBuilder {
    /**
     * Passed through serverUrl, as CATALOGUE_URL is, so both addresses follow the same setting.
     */
    fun adRequestUrl() = serverUrl("https://api.adnetwork.example/ad/request").toHttpUrl()
}
