/*
 * Consumes banner ad events from a flow and turns each one into an analytics event, a log line or
 * a suspending handler call. emit casts the value to AdEventResult and tests it against each event
 * class in turn; only the first matching branch runs, and unmatched types are ignored. Loaded,
 * click, compare and reload events go through EventLogger under fixed names, while displayed and
 * revenue events hand off to MaxAdsManager or the callback context and may suspend.
 */
package pellevan.saykit.ads;

import com.applovin.mediation.MaxAd;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowCollector;

import pellevan.shared.util.Durations;

public final class AdEventCollector implements FlowCollector {
    /**
     * Holds no state, so one instance serves every collection.
     */
    public static final AdEventCollector INSTANCE = new AdEventCollector();

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object value, Continuation continuation) {
        // Throws ClassCastException if the flow emits anything other than an AdEventResult; branch
        // order decides the outcome for a value that passes several instanceof checks.
        AdEventResult adEventResult = (AdEventResult) value;
        // A click is logged under the name banner_click, together with its name field.
        if (adEventResult instanceof BannerClickEvent) {
            BannerClickEvent clickEvent = (BannerClickEvent) adEventResult;
            String adInfo = AdDescriber.describeAd(clickEvent.ad, null, 3);
            EventLogger.logEvent(AdsManager.getAnalytics(), "banner_click", false, false, null, null, 0, 0, 0, 0, adInfo, clickEvent.name, null, 2558);
        } else if (adEventResult instanceof BannerDisplayedEvent) {
            BannerDisplayedEvent bannerDisplayedEvent = (BannerDisplayedEvent) adEventResult;
            // The continuation is passed on so that onBannerDisplayed can suspend this emit.
            Object onBannerDisplayed = MaxAdsManager.onBannerDisplayed(Durations.unbox(bannerDisplayedEvent.duration), bannerDisplayedEvent.position, bannerDisplayedEvent.ad, bannerDisplayedEvent.placement, continuation);
            // On suspension the marker must be returned as it is so the coroutine resumes later;
            // returning Unit instead would report emit as finished while the handler is still
            // pending.
            if (onBannerDisplayed == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return onBannerDisplayed;
            }
        } else if (adEventResult instanceof BannerRevenuePaidEvent) {
            MaxAd ad = ((BannerRevenuePaidEvent) adEventResult).ad;
            // The same JSON string is both logged and handed to the notifier, so the log shows
            // exactly what the callback receives.
            String revenueJson = MaxAdsManager.buildRewardJson(ad);
            String message = StringConcat.concat("[AdsManager][callBannerRevenuePaidCallback] json=", revenueJson);
            AdsManager.getLogger().log(message);
            RevenuePaidNotifier revenuePaidNotifier = new RevenuePaidNotifier(revenueJson, message);
            // withContext runs the notifier on the callback context, and this emit resumes only
            // after the notifier returns.
            Object withContext = BuildersKt.withContext(AdsManager.getDispatchers().getCallbackContext(), revenuePaidNotifier, continuation);
            if (withContext == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return withContext;
            }
        } else if (adEventResult instanceof BannerCompareEvent) {
            ForwardingCoroutineComponents analytics = MaxAdsManager.getAnalytics();
            BannerCompareEvent bannerCompareEvent = (BannerCompareEvent) adEventResult;
            String first = String.valueOf(bannerCompareEvent.first);
            double second = bannerCompareEvent.second;
            // Compare and compare-miss both log banner_compare and differ only in the seventh
            // argument, 1 here and 0 for a miss. Both doubles are sent as text through
            // String.valueOf, so 0.25 becomes "0.25".
            EventLogger.logEvent(analytics, "banner_compare", false, false, null, null, 1, 0, 0, 0, first, String.valueOf(second), null, 2526);
        } else if (adEventResult instanceof BannerCompareMissEvent) {
            ForwardingCoroutineComponents analytics = MaxAdsManager.getAnalytics();
            BannerCompareMissEvent bannerCompareMissEvent = (BannerCompareMissEvent) adEventResult;
            String first = String.valueOf(bannerCompareMissEvent.first);
            double second = bannerCompareMissEvent.second;
            EventLogger.logEvent(analytics, "banner_compare", false, false, null, null, 0, 0, 0, 0, first, String.valueOf(second), null, 2526);
        } else if (adEventResult instanceof NativeBannerLoadedEvent) {
            String adInfo = AdDescriber.describeAd(((NativeBannerLoadedEvent) adEventResult).ad, null, 3);
            EventLogger.logEvent(MaxAdsManager.getAnalytics(), "native_banner_loaded", false, false, null, null, 0, 0, 0, 0, adInfo, null, null, 3582);
        } else if (adEventResult instanceof BannerLoadedEvent) {
            String adInfo = AdDescriber.describeAd(((BannerLoadedEvent) adEventResult).ad, null, 3);
            EventLogger.logEvent(MaxAdsManager.getAnalytics(), "banner_loaded", false, false, null, null, 0, 0, 0, 0, adInfo, null, null, 3582);
        } else if (adEventResult instanceof NativeBannerReloadEvent) {
            ForwardingCoroutineComponents analytics = MaxAdsManager.getAnalytics();
            NativeBannerReloadEvent reloadEvent = (NativeBannerReloadEvent) adEventResult;
            // The finished flag goes into the numeric slot as 1 for true and 0 for false.
            int finished = reloadEvent.finished ? 1 : 0;
            String adInfo = AdDescriber.describeAd(reloadEvent.ad, null, 3);
            MaxAd lastAd = reloadEvent.lastAd;
            // The previous ad is described the same way as the new one, so the event records what
            // the reload replaced.
            EventLogger.logEvent(analytics, "native_banner_reload", false, false, null, null, finished, 0, 0, 0, adInfo, AdDescriber.describeAd(lastAd, null, 3), null, 2526);
        } else if (adEventResult instanceof BannerReloadEvent) {
            ForwardingCoroutineComponents analytics = MaxAdsManager.getAnalytics();
            BannerReloadEvent reloadEvent = (BannerReloadEvent) adEventResult;
            int finished = reloadEvent.finished ? 1 : 0;
            String adInfo = AdDescriber.describeAd(reloadEvent.ad, null, 3);
            MaxAd lastAd = reloadEvent.lastAd;
            EventLogger.logEvent(analytics, "banner_reload", false, false, null, null, finished, 0, 0, 0, adInfo, AdDescriber.describeAd(lastAd, null, 3), null, 2526);
        }
        // Every path that does not suspend, unknown event types included, completes with Unit.
        return Unit.INSTANCE;
    }
}
