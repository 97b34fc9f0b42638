/*
 * Turns AppLovin MAX rewarded-ad callbacks into result objects for the request's coroutine
 * channel. Results that carry an ad also carry the loader's floor price. Load failures go through
 * onAdLoadFailed, which tracks a rewarded_error event and has the RewardedAdLoader try another
 * price or ad unit. A failure result is sent only when no ad unit is left.
 */
package pellevan.saykit.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.google.gson.JsonObject;

import java.util.List;

import kotlinx.coroutines.channels.ProducerScope;

import pellevan.shared.util.Channels;
import pellevan.shared.util.Durations;

/* Forwards MAX rewarded ad callbacks into the producer channel of the request. */
public final class RewardedAdEventForwarder implements MaxRewardedAdListener {

    /**
     * Ordered ad units for this request. Only the size is read here, to decide whether another
     * unit is left.
     */
    public final List adUnits;
    public final ProducerScope producer;
    /**
     * The loader whose floorPrice is read by every callback. Its currentIndex and pendingPrices
     * are read and changed on load failure.
     */
    public final RewardedAdLoader rewardedRequest;

    public RewardedAdEventForwarder(RewardedAdLoader rewardedRequest, ProducerScope producer, List adUnits) {
        this.rewardedRequest = rewardedRequest;
        this.producer = producer;
        this.adUnits = adUnits;
    }

    /**
     * Video start and completion send nothing; the reward is reported through onUserRewarded.
     */
    @Override
    public void onRewardedVideoStarted(MaxAd ad) {}

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {}

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        UserRewardedEvent payload = new UserRewardedEvent(ad, this.rewardedRequest.floorPrice);
        Channels.trySend(this.producer, payload);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        AdResult payload = new AdResult(ad, rewardedRequest.floorPrice);
        Channels.trySend(this.producer, payload);
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        // A click sends a result that carries neither the ad nor the floor.
        EmptyAdResult payload = new EmptyAdResult();
        Channels.trySend(this.producer, payload);
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        AdHiddenResult payload = new AdHiddenResult(maxAd, rewardedRequest.floorPrice);
        Channels.trySend(this.producer, payload);
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        AdErrorResult payload = new AdErrorResult(maxError, maxAd, rewardedRequest.floorPrice);
        Channels.trySend(this.producer, payload);
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        AdLoadedResult payload = new AdLoadedResult(ad, rewardedRequest.floorPrice);
        Channels.trySend(this.producer, payload);
    }

    /**
     * Logs the failure, then retries while ad units remain. After the last unit it resets
     * currentIndex to 0 and reports a final load failure.
     */
    @Override
    public void onAdLoadFailed(String adUnit, MaxError maxError) {
        RewardedAdLoader request = this.rewardedRequest;
        ForwardingCoroutineComponents analytics = request.delegate.getAnalytics();

        // Time since the loader started loading, cut to whole seconds for the event.
        long diff = Durations.diff(request.delegate.getTimeDiffer(), request.getLoadStartTime());
        int callTimeSec = (int) Durations.inWholeSeconds(diff);

        String error = maxError.toString();

        JsonObject extras = new JsonObject();
        extras.addProperty("ad_unit", adUnit);
        // The floor key is added only when a price is set, so loads without a floor leave it out.
        if (this.rewardedRequest.floorPrice != null) {
            extras.addProperty("floor", this.rewardedRequest.floorPrice);
        }

        EventLogger.track(analytics, "rewarded_error", false, false, null, null, callTimeSec, 0, 0, 0, error,
                extras.toString(), null, 2526);

        // currentIndex moves forward only when no pending prices are left; otherwise the load
        // retries the same index with the next price.
        if (this.rewardedRequest.currentIndex + 1 < this.adUnits.size()) {
            List list = rewardedRequest.pendingPrices;
            if (list == null || list.size() == 0) {
                // For example, with 3 units at index 1 and no pending prices, the index becomes 2
                // and the last unit is tried. A failure there reaches the else branch.
                this.rewardedRequest.currentIndex++;
            }

            this.rewardedRequest.loadNextAd();
        } else {
            // With an empty unit list the condition fails at once, so the first failure goes
            // straight to this branch.
            this.rewardedRequest.currentIndex = 0;
            AdLoadFailedResult payload = new AdLoadFailedResult();
            Channels.trySend(this.producer, payload);
        }
    }
}
