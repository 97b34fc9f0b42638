/*
 * Receives live-update payloads from a flow and applies each one to a LiveUpdatesManager while
 * holding the manager's lock. A ListPair updates the floors. A TimeRange is logged and stored as
 * minPlayingTime, and a Timestamp is logged and pushed to the live-updates timer. Any other
 * payload is ignored, and emit never suspends and always returns Unit.
 */
package pellevan.saykit.ads;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import pellevan.shared.util.Durations;

import kotlinx.coroutines.flow.FlowCollector;

public final class LiveUpdatesEventCollector implements FlowCollector {
    public final LiveUpdatesManager manager;

    public LiveUpdatesEventCollector(LiveUpdatesManager liveUpdatesManager) {
        this.manager = liveUpdatesManager;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // The cast assumes the upstream flow only emits Payload values; any other type throws
        // ClassCastException before the lock is taken.
        Payload payload = (Payload) value;
        LiveUpdatesManager liveUpdatesManager = this.manager;
        Unit unit;
        // Synchronising on manager.lock keeps these updates from interleaving with any other code
        // that locks the same object.
        synchronized (liveUpdatesManager.lock) {
            if (payload instanceof ListPair) {
                liveUpdatesManager.updateFloors(((ListPair) payload).first, ((ListPair) payload).second);
            } else if (payload instanceof TimeRange) {
                liveUpdatesManager.delegate
                        .getLogger()
                        .logDebug("[LiveUpdates][Manager][onEvent][InterstitialSkipParams] minPlayingTime=" + Durations
                                .toString(((TimeRange) payload).start) + ", showTimeout=" + Durations.toString(((TimeRange) payload).duration));
                // Both parts come from one payload, so minPlayingTime and the value the log calls
                // showTimeout always change together inside the lock.
                liveUpdatesManager.minPlayingTime = TimePair.of(((TimeRange) payload).start, ((TimeRange) payload).duration);
            } else if (payload instanceof Timestamp) {
                liveUpdatesManager.delegate.getLogger().logDebug("[LiveUpdates][Manager][onEvent][Timer] time=" + Durations.toString(((Timestamp) payload).value));
                // The timer receives the raw payload value; the log line above formats that same
                // value only for display.
                liveUpdatesManager.delegate.getLiveUpdatesTimer().setTime(((Timestamp) payload).value);
            }
            unit = Unit.INSTANCE;
        }
        return unit;
    }
}
