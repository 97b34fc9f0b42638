package pellevan.saykit.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.google.gson.JsonObject;

import java.util.List;

import kotlin.time.Duration;

import kotlinx.coroutines.channels.ProducerScope;

/* Forwards MAX rewarded ad callbacks into the producer channel of the request. */
public final class RewardedAdEventForwarder implements MaxRewardedAdListener {

    /**
     * Every callback uses trySend, which never blocks; if the channel is closed or full, the event
     * is dropped.
     */
    public final List adUnits;
    public final ProducerScope producer;
    public final RewardedRequest rewardedRequest;

    public RewardedAdEventForwarder(RewardedRequest rewardedRequest, ProducerScope producer, List adUnits) {
        this.rewardedRequest = rewardedRequest;
        this.producer = producer;
        this.adUnits = adUnits;
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {}

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {}

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        // The reward event carries the request floor so listeners can tell which floor earned it.
        UserRewardedEvent payload = new UserRewardedEvent(ad, this.rewardedRequest.floor);
        this.producer.trySend_JP2dKIU(payload);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        AdResult payload = new AdResult(ad, rewardedRequest.floor);
        this.producer.trySend_JP2dKIU(payload);
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        EmptyAdResult payload = new EmptyAdResult();
        this.producer.trySend_JP2dKIU(payload);
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        AdHiddenResult payload = new AdHiddenResult(maxAd, rewardedRequest.floor);
        this.producer.trySend_JP2dKIU(payload);
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        AdErrorResult payload = new AdErrorResult(maxError, maxAd, rewardedRequest.floor);
        this.producer.trySend_JP2dKIU(payload);
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        AdLoadedResult payload = new AdLoadedResult(ad, rewardedRequest.floor);
        this.producer.trySend_JP2dKIU(payload);
    }

    /**
     * Logs the failure, then retries while ad units remain. After the last unit it resets
     * roundIndex to 0 and reports a final load failure.
     */
    @Override
    public void onAdLoadFailed(String adUnit, MaxError maxError) {
        RewardedRequest request = this.rewardedRequest;
        UnityAnalytics analytics = request.component.getAnalytics();

        long diff = request.component.getTimeDiffer().getDiff_wmV0flA(request.requestTime);
        int callTimeSec = (int) Duration.getInWholeSeconds_impl(diff);

        String error = maxError.toString();

        JsonObject extras = new JsonObject();
        extras.addProperty("ad_unit", adUnit);
        if (this.rewardedRequest.floor != null) {
            extras.addProperty("floor", this.rewardedRequest.floor);
        }

        EventLogger.track(analytics, "rewarded_error", false, false, null, null, callTimeSec, 0, 0, 0, error,
                extras.toString(), null, 2526);

        // roundIndex moves forward only when no roundAdUnits list is set; otherwise load retries
        // with the same index.
        if (this.rewardedRequest.roundIndex + 1 < this.adUnits.size()) {
            List list = rewardedRequest.roundAdUnits;
            if (list == null || list.size() == 0) {
                this.rewardedRequest.roundIndex++;
            }

            this.rewardedRequest.load();
        } else {
            this.rewardedRequest.roundIndex = 0;
            AdLoadFailedResult payload = new AdLoadFailedResult();
            this.producer.trySend_JP2dKIU(payload);
        }
    }
}
