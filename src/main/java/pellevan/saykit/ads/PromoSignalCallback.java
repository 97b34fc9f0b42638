/*
 * Relays promo token results to a MAX signal-collection listener unchanged: a token is reported as
 * the collected signal, and an error message as a collection failure.
 */
package pellevan.saykit.ads;

import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener;

import pellevan.saypromo.SayPromoTokenCallback;

public final class PromoSignalCallback implements SayPromoTokenCallback {
    public final MaxSignalCollectionListener listener;

    public PromoSignalCallback(MaxSignalCollectionListener listener) { super(); this.listener = listener; }

    @Override
    public final void onError(String errorMessage) { this.listener.onSignalCollectionFailed(errorMessage); }

    @Override
    public final void onSuccess(String token) { this.listener.onSignalCollected(token); }
}
