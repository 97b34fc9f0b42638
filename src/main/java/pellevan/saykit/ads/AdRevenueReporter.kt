package pellevan.saykit.ads

import org.json.JSONObject

/**
 * Reports a shown ad's revenue to Firebase Analytics as its ad_impression, unless the remote
 * config's disable_firebase_ad_impression is set.
 */
object AdRevenueReporter {
    @JvmStatic
    fun report(networkName: String?, adUnit: String?, format: String?, revenue: Float) {
        // The flag is read on every report, so a config refresh takes effect on the next revenue.
        if (FlagUtils.isTrue(RemoteConfigManager.config.runtime.disable_firebase_ad_impression)) return
        // The currency is always USD, and the Float revenue goes in as a double.
        val params = JSONObject().put("ad_platform", "appLovin").put("ad_source", networkName)
            .put("ad_format", format).put("ad_unit_name", adUnit).put("value", revenue.toDouble()).put("currency", "USD")
        ServiceLocator.firebaseAnalytics.value.logEvent("ad_impression", EventParams(params))
    }
}
