/*
 * Initializes the shared banner manager with the lazily created MaxAdsManager instance, its sdk,
 * both banner slot ids, and the publisher user and session ids.
 */
package pellevan.saykit.ads

internal class AdSdkInitLambda {
    suspend operator fun invoke() {
        ServiceLocator.bannerManager.value.initialize(
                MaxAdsManager.lazyInstance.value,
                MaxAdsManager.sdk,
                MaxAdsManager.bannerLeaderSlotId,
                MaxAdsManager.bannerSlotId,
                MaxAdsManager.publisherUserId,
                MaxAdsManager.publisherSessionId
        )
    }
}
