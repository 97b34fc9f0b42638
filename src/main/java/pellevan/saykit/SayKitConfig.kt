package pellevan.saykit

/** The game's SayKit settings, as it hands them to [SayKit.init] (a JSON object of these names). */
class SayKitConfig {
    /**
     * Empty strings mean the id is not set: the ad managers trim each id and skip blank ones.
     */
    var appKey: String = ""
    var playerId: String? = null
    var bannerAdUnitId: String = ""
    /**
     * The interstitial and rewarded ids may be comma-separated lists of ad units.
     */
    var interstitialAdUnitId: String = ""
    var rewardedAdUnitId: String = ""
    var attributionConfigUpdate: Boolean = false
    /** A negative value means no override. */
    var overrideAnalyticSegment: Int = -1
    var disableAutoBanner: Boolean = false
    var disableAutoBannerTimeouts: Boolean = false
    var customNotificationRequest: Boolean = false
    var useCustomGdprConsentPopup: Boolean = false
    var disableInterstitial: Boolean = false
    var enableSmartInterstitials: Boolean = false
}
