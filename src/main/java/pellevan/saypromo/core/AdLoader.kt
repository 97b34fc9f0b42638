package pellevan.saypromo.core

import org.json.JSONObject
import pellevan.saypromo.ad.AdInfo
import pellevan.saypromo.ad.AdResponse

/** Loads one ad: asks the ad server for it, reads the answer and stores the creatives. */
class AdLoader(private val dependencies: LoaderDependencies) {
    /**
     * The ad of [info]'s placement; [key] is the bid response that won it, if any. [onResponse]
     * gets the answer before its creatives are stored.
     */
    suspend fun load(info: AdInfo, key: String?, onResponse: (AdResponse) -> Unit): AdResponse {
        // put with a null value leaves out the key, so an ad with no bid sends no "bid_response".
        val request = JSONObject().put("token", dependencies.getBidTokenGenerator().generate())
            .put("place", info.placementInfo).put("id", info.id).put("bid_response", key)
        val body = dependencies.getRequestSender().post(dependencies.getUrlBuilder().adRequestUrl(), request.toString())
        val response = dependencies.getResponseParser().parse(body)
        // The session keeps the response before the creatives are stored. A storage failure can
        // then still be reported to its error URL.
        onResponse(response)
        // The downloader's result, with its stored creatives, becomes the loaded ad.
        return dependencies.getCreativeDownloader().download(response, info)
    }
}
