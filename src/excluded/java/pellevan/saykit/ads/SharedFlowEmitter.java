/*
 * Static helper that lets Java code emit a FlowEvent into a MutableSharedFlow from inside a
 * coroutine continuation.
 */
package pellevan.saykit.ads;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.MutableSharedFlow;

public abstract class SharedFlowEmitter {
    public static final Object emitEvent(MutableSharedFlow flow,
                                         FlowEvent event,
                                         Continuation continuation) {
        Object emit = flow.emit(event, continuation);
        // Returning the COROUTINE_SUSPENDED marker unchanged tells the caller's coroutine
        // machinery that emit suspended; any other result means emit finished at once and is
        // reported as Unit.
        return emit == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? emit : Unit.INSTANCE;
    }
}
