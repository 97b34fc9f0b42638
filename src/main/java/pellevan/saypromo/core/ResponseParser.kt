package pellevan.saypromo.core

import okhttp3.HttpUrl.Companion.toHttpUrl
import org.json.JSONObject
import pellevan.saypromo.SayPromoThrowable
import pellevan.saypromo.ad.AdResponse
import pellevan.saypromo.ad.toMessage

/**
 * Reads the ad server's answer, a JSON object: "ad" (the ad's id), its tracking URLs
 * ("loaded_url", "impression_url", "click_url", "event_url", "error_url") and its creatives,
 * "video_url", "page_url" or both; the promoted app's "store_id" and "store_image_url" may follow.
 * Anything else is a parse error.
 */
class ResponseParser {
    fun parse(body: String): AdResponse = try {
        val json = JSONObject(body)
        // getString throws on a missing field and toHttpUrl on a malformed URL.
        fun url(name: String) = json.getString(name).toHttpUrl()
        // A missing or empty field gives null, so a creative may be absent but never malformed.
        fun creative(name: String) = json.optString(name).takeIf { it.isNotEmpty() }?.toHttpUrl()
        AdResponse(
            json.getString("ad"), url("click_url"), url("impression_url"), url("event_url"), url("error_url"),
            url("loaded_url"), creative("video_url"), creative("page_url"),
            json.optString("store_id").takeIf { it.isNotEmpty() }, creative("store_image_url"),
        ).also { require(it.videoUrl != null || it.url != null) { "no creative" } }
    } catch (e: Exception) {
        // Every Exception, including the require above, reaches callers as Parse.
        throw SayPromoThrowable.Parse(e.toMessage())
    }
}
