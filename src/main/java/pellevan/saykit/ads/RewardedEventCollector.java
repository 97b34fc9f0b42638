/*
 * Consumes rewarded-ad outcomes from a flow and either updates AdsManager's rewarded state, sends
 * analytics or calls suspending display handlers. emit casts the value to AdOutcome and only the
 * first matching branch runs; unknown outcome types return Unit. Load outcomes write the static
 * fields rewardedAd, rewardedAdInfo, rewardedNetworkName and rewardedFailed, which other
 * AdsManager code reads. Displayed, hidden and display-failed outcomes hand off to suspending
 * methods, whose suspension marker is passed back up.
 */
package pellevan.saykit.ads;

import com.applovin.mediation.MaxAd;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowCollector;

public final class RewardedEventCollector implements FlowCollector {
    public static final RewardedEventCollector INSTANCE = new RewardedEventCollector();

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object value, Continuation continuation) {
        AdOutcome result = (AdOutcome) value;
        if (result instanceof EmptyAdResult) {
            // An empty result is a click; the clicks are counted for the close.
            AdsManager.rewardedShowCount++;
        } else if (result instanceof AdErrorResult) {
            AdErrorResult adErrorResult = (AdErrorResult) result;
            String describeError = MaxAdsManager.describeError(adErrorResult.error);
            String adInfo = AdDescriber.describeAd(adErrorResult.ad, adErrorResult.revenue, 1);
            // Suspends through the shared AdsManager instance; a suspension marker is returned
            // unchanged so the coroutine resumes later, and otherwise emit completes with Unit.
            Object displayFailed = AdsManager.instance.onRewardedDisplayFailed(describeError, adInfo, continuation);
            return displayFailed == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? displayFailed : Unit.INSTANCE;
        } else if (result instanceof AdResult) {
            Object onRewardedDisplayed = MaxAdsManager.onRewardedDisplayed(((AdResult) result).ad, ((AdResult) result).revenue, continuation);
            return onRewardedDisplayed == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? onRewardedDisplayed : Unit.INSTANCE;
        } else if (result instanceof AdHiddenResult) {
            Object onRewardedClosed = MaxAdsManager.onRewardedClosed(((AdHiddenResult) result).ad, ((AdHiddenResult) result).revenue, continuation);
            return onRewardedClosed == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? onRewardedClosed : Unit.INSTANCE;
        } else if (result instanceof AdLoadFailedResult) {
            // Both fields are updated before notifyRewardedFailed runs, so the failure state is
            // already in place during that call.
            AdsManager.rewardedAdInfo = "";
            AdsManager.rewardedFailed = true;
            DebugFlags.getLogger().logDebug("AdsManager.OnRewardedFailedEvent");
            AdsManager.notifyRewardedFailed();
        } else if (result instanceof AdLoadedResult) {
            AdLoadedResult loadedResult = (AdLoadedResult) result;
            MaxAd ad = loadedResult.ad;
            Float revenue = loadedResult.floor;
            String adInfo = AdDescriber.describeAd(ad, revenue, 1);
            String networkName = ad.getNetworkName();
            AdsManager.rewardedAd = ad;
            // Load time is counted in whole seconds since rewardedLoadStart; for example, a start
            // of 100 and a current second of 104 send 4.
            int now = (int) TimeUtils.currentSeconds();
            AnalyticsTracker analyticsTracker = AnalyticsTracker.INSTANCE;
            AnalyticsTracker.sendEventFor(now - AdsManager.rewardedLoadStart, 0, 0, 220, "rewarded_loaded", adInfo, null, analyticsTracker);
            DebugFlags.getLogger().logDebug("AdsManager.OnRewardedLoadedEvent");
            // rewardedNetworkName and rewardedAdInfo are assigned only after this notification,
            // while rewardedAd is already set before it.
            AdsManager.notifyRewardedLoaded();
            AdsManager.rewardedNetworkName = networkName;
            AdsManager.rewardedAdInfo = adInfo;
            int waterfall_check = RemoteConfigManager.config.getRuntime().getWaterfall_check();
            // Only waterfall_check values 3, 4 and 5 trigger a waterfall report; any other value
            // skips it.
            if (waterfall_check == 3 || waterfall_check == 4 || waterfall_check == 5) {
                MaxAdsManager.reportWaterfall(ad, "sk_rewarded_waterfall");
            }
        } else if (result instanceof AdRevenuePaidEvent) {
            String revenueJson = MaxAdsManager.buildRewardJson(((AdRevenuePaidEvent) result).ad);
            String message = StringConcat.concat("[AdsManager][callRewardedRevenuePaidCallback] json=", revenueJson);
            AdsManager.getLogger().log(message);
            RewardedRevenuePaidNotifier revenuePaidNotifier = new RewardedRevenuePaidNotifier(revenueJson, message);
            // The notifier runs on the callback context, and emit waits for it to finish before
            // returning.
            Object withContext = BuildersKt.withContext(AdsManager.getDispatchers().getCallbackContext(), revenuePaidNotifier, continuation);
            if (withContext == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return withContext;
            }
            return Unit.INSTANCE;
        } else if (result instanceof UserRewardedEvent) {
            String adInfo = AdDescriber.describeAd(((UserRewardedEvent) result).ad, ((UserRewardedEvent) result).floor, 1);
            // The flag is set before the analytics call, so it stays set even if logging throws.
            AdsManager.rewardReceived = true;
            EventLogger.logEvent(AdsManager.getAnalytics(), "rewarded_received", false, false, null, null, 0, 0, 0, 0, adInfo, null, null, 3454);
        }
        return Unit.INSTANCE;
    }
}
