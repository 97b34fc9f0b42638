/*
 * On each tick emitted by a flow, logs the tick and runs a TickWork for the LiveUpdatesManager on
 * the default dispatcher. The collector stays suspended until that work finishes, so ticks are
 * handled one at a time.
 */
package pellevan.saykit.ads;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowCollector;

public final class LiveUpdatesTickCollector implements FlowCollector {
    public final LiveUpdatesManager manager;

    public LiveUpdatesTickCollector(LiveUpdatesManager liveUpdatesManager) {
        this.manager = liveUpdatesManager;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        LiveUpdatesManager liveUpdatesManager = this.manager;
        liveUpdatesManager.delegate.getLogger().logDebug("[LiveUpdates][Manager][onTick]");
        // withContext moves the work onto the default dispatcher. The emitted value itself is
        // ignored, so only the arrival of an element matters.
        Object withContext = BuildersKt.withContext(liveUpdatesManager.delegate.getCoroutineContexts().getDefaultDispatcher(),
                new TickWork(liveUpdatesManager), continuation);
        // A suspended withContext must return the COROUTINE_SUSPENDED marker unchanged; a
        // completed one yields Unit.
        return withContext == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? withContext : Unit.INSTANCE;
    }
}
