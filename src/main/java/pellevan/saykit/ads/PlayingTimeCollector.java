/*
 * Collects foreground-state booleans and switches playing-time tracking and ad pausing to match:
 * true starts tracking and unpauses ads, while false stops tracking and pauses them.
 */
package pellevan.saykit.ads;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import pellevan.shared.util.Durations;

public final class PlayingTimeCollector implements FlowCollector {
    public static final PlayingTimeCollector INSTANCE = new PlayingTimeCollector();

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object foreground, Continuation continuation) {
        if (((Boolean) foreground).booleanValue()) {
            PlayingTimeTracker tracker = ServiceLocator.playingTimeTracker.getValue();
            // Holding the tracker's monitor makes the enabled check and the timestamp set one
            // step, so repeated true emissions keep the first start time instead of restarting it.
            synchronized (tracker) {
                if (!tracker.enabled) {
                    tracker.delegate.getLogger().logDebug("[PlayingTime] enabled=true");
                    tracker.lastTimestamp = Durations.valueOf(tracker.delegate.getCurrentDuration());
                    tracker.enabled = true;
                }
            }
            AdsManager.setPaused(false);
        } else {
            ServiceLocator.playingTimeTracker.getValue().setEnabled(false);
            AdsManager.setPaused(true);
        }
        return Unit.INSTANCE;
    }
}
