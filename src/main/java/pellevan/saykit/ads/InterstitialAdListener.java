/*
 * Translates MAX interstitial callbacks into events sent on a coroutine producer's channel,
 * tagging most of them with the owner's current loadPrice. A load failure is tracked as an
 * analytics event and drives the retry loop over the owner's ad units: the listener either reloads
 * through loadCurrentAd or, once the last unit fails, resets currentIndex to 0 and sends
 * NoAdResult.
 */
package pellevan.saykit.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.google.gson.JsonObject;

import java.util.List;

import kotlinx.coroutines.channels.ProducerScope;

import pellevan.shared.util.Channels;
import pellevan.shared.util.Durations;

public final class InterstitialAdListener implements MaxAdListener {
    public final InterstitialAdManager owner;
    public final ProducerScope scope;
    public final List adUnits;

    public InterstitialAdListener(InterstitialAdManager owner, ProducerScope scope, List adUnits) { super(); this.owner = owner; this.scope = scope; this.adUnits = adUnits; }

    @Override
    public final void onAdClicked(MaxAd maxAd) { EmptyListener event = new EmptyListener();
        Channels.trySend(this.scope, event); }

    @Override
    public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) { Object event = new AdFailureEvent(maxError, maxAd, this.owner.loadPrice);
        Channels.trySend(this.scope, event); }

    @Override
    public final void onAdDisplayed(MaxAd maxAd) { Object event = new AdRevenueEvent(maxAd, this.owner.loadPrice);
        Channels.trySend(this.scope, event); }

    @Override
    public final void onAdHidden(MaxAd maxAd) { Object event = new AdShownEvent(maxAd, this.owner.loadPrice);
        Channels.trySend(this.scope, event); }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError maxError) {
        ForwardingCoroutineComponents components = this.owner.delegate.getEventSink();
        // Seconds elapsed since the owner's load-start mark, narrowed to int for the tracked
        // event.
        int elapsedSeconds = (int) Durations.inWholeSeconds(Durations.diff(this.owner.delegate.getTimeDiffer(), this.owner.getLoadStartMark()));
        String eventId = "interstitial_error";
        String errorMessage = maxError.toString();
        Number revenue = this.owner.loadPrice;
        JsonObject adData = new JsonObject();
        adData.addProperty("ad_unit", adUnitId);
        // floor is added only when a load price is set; for example, loadPrice 1.5 gives
        // {"ad_unit":<id>,"floor":1.5}, and otherwise only ad_unit is sent.
        if (revenue != null) {
            adData.addProperty("floor", Float.valueOf(revenue.floatValue()));
        }
        String adDataStr = adData.toString();
        EventLogger.track(components, eventId, false, false, null, null, elapsedSeconds, 0, 0, 0, errorMessage, adDataStr, null, 2526);
        // Retry while ad units remain; without prices the next unit is tried.
        if (this.owner.currentIndex + 1 < this.adUnits.size()) {
            List prices = this.owner.prices;
            // When prices exist the index is not advanced here, so the same unit loads again with
            // the next price.
            if (prices == null || prices.size() == 0) {
                this.owner.currentIndex++;
            }
            this.owner.loadCurrentAd();
        } else {
            // Resetting to 0 makes the next load cycle start from the first ad unit.
            this.owner.currentIndex = 0;
            Object event = new NoAdResult();
            Channels.trySend(this.scope, event);
        }
    }

    @Override
    public final void onAdLoaded(MaxAd maxAd) {
        Object event = new AdLoadedResult(maxAd, this.owner.loadPrice);
        Channels.trySend(this.scope, event);
    }
}
