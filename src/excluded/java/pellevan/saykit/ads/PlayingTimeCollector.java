package pellevan.saykit.ads;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Maps the app's foreground state to playing-time tracking and ad pausing.
 */
public final class PlayingTimeCollector implements FlowCollector {
    public static final PlayingTimeCollector INSTANCE = new PlayingTimeCollector();

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        if (((Boolean) obj).booleanValue()) {
            AppStateObserver appStateObserver = AppStateObserver.instance;
            PlayingTimeTracker tracker = (PlayingTimeTracker) ServiceLocator2.playingTimeTracker.getValue();
            // Locked on the tracker so the enabled check and the start time are set together. A
            // repeated true keeps the first start time.
            synchronized (tracker) {
                if (!tracker.enabled) {
                    tracker.dependencies.getLogger().log("[PlayingTime] enabled=true");
                    tracker.startTime = tracker.dependencies.getCurrentDuration().getValue_UwyO8pc();
                    tracker.enabled = true;
                }
            }
            AdsManager adsManager = AdsManager.instance;
            // Ads resume only after tracking is on. On false, tracking stops first and then ads
            // pause.
            AdsManager.setPaused(false);
        } else {
            AppStateObserver appStateObserver = AppStateObserver.instance;
            ((PlayingTimeTracker) ServiceLocator2.playingTimeTracker.getValue()).setEnabled(false);
            AdsManager adsManager = AdsManager.instance;
            AdsManager.setPaused(true);
        }
        return Unit.INSTANCE;
    }
}
