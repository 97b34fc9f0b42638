package pellevan.saykit.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.google.gson.JsonObject;

import java.util.List;

import kotlin.time.Duration;

import kotlinx.coroutines.channels.ProducerScope;

/**
 * Turns MAX interstitial callbacks into events sent to the producer scope.
 */
public final class InterstitialAdListener implements MaxAdListener {
    public final InterstitialAdManager owner;
    public final ProducerScope scope;
    public final List adUnits;

    public InterstitialAdListener(InterstitialAdManager owner, ProducerScope scope, List adUnits) { super(); this.owner = owner; this.scope = scope; this.adUnits = adUnits; }

    @Override
    public final void onAdClicked(MaxAd maxAd) { AdClickedEvent event = new AdClickedEvent();
        // trySend does not suspend; when the channel is closed or full the event is dropped.
        this.scope.trySend_JP2dKIU(event); }

    @Override
    public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) { Object obj = new AdDisplayFailedEvent(maxError, maxAd, this.owner.loadPrice);
        this.scope.trySend_JP2dKIU(obj); }

    @Override
    public final void onAdDisplayed(MaxAd maxAd) { Object obj = new AdDisplayedEvent(maxAd, this.owner.loadPrice);
        this.scope.trySend_JP2dKIU(obj); }

    @Override
    public final void onAdHidden(MaxAd maxAd) { Object obj = new AdHiddenEvent(maxAd, this.owner.loadPrice);
        this.scope.trySend_JP2dKIU(obj); }

    @Override
    public final void onAdLoadFailed(String str, MaxError maxError) {
        ForwardingCoroutineComponents components = this.owner.delegate.getEventSink();
        // Whole seconds since the load started; for example, 2.9 s is counted as 2.
        int elapsedSeconds = (int) Duration.getInWholeSeconds_impl(this.owner.delegate.getTimeDiffer().getDiff_wmV0flA(this.owner.loadStartMark));
        String eventId = "interstitial_error";
        String errorMessage = maxError.toString();
        Number revenue = this.owner.loadPrice;
        JsonObject adData = new JsonObject();
        adData.addProperty("ad_unit", str);
        if (revenue != null) {
            // The floor is added only when a load price is set.
            adData.addProperty("floor", Float.valueOf(revenue.floatValue()));
        }
        String adDataStr = adData.toString();
        EventLogger.track(components, eventId, false, false, null, null, elapsedSeconds, 0, 0, 0, errorMessage, adDataStr, null, 2526);
        // Retry while ad units remain; without prices the next unit is tried.
        if (this.owner.currentIndex + 1 < this.adUnits.size()) {
            List prices = this.owner.prices;
            // When prices exist the index is not advanced here, so updateAd chooses what to load
            // next.
            if (prices == null || prices.size() == 0) {
                this.owner.currentIndex++;
            }
            this.owner.updateAd();
        } else {
            // The index is reset to 0 so the next load request starts from the first unit again.
            this.owner.currentIndex = 0;
            Object obj = new NoAdResult();
            this.scope.trySend_JP2dKIU(obj);
        }
    }

    @Override
    public final void onAdLoaded(MaxAd maxAd) {
        // The loaded result carries the price in use at the time of loading.
        Object obj = new AdLoadedResult(maxAd, this.owner.loadPrice);
        this.scope.trySend_JP2dKIU(obj);
    }
}
