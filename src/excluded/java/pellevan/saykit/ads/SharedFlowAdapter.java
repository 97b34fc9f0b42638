/*
 * Wraps a MutableSharedFlow as a plain Flow, passing each downstream collector through a
 * FlowForwarder before collecting the upstream flow.
 */
package pellevan.saykit.ads;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableSharedFlow;

public final class SharedFlowAdapter implements Flow {
    public final Flow upstream;

    public SharedFlowAdapter(MutableSharedFlow mutableSharedFlow) {
        this.upstream = mutableSharedFlow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // If upstream collection suspends, the COROUTINE_SUSPENDED marker must be returned as is
        // so the caller can be resumed later; any other result is normalised to Unit.
        Object collect = this.upstream.collect(new FlowForwarder(flowCollector), continuation);
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
