/*
 * Singleton flow collector that forwards visibility changes to the Adjust SDK: after a debug log,
 * each emitted true calls Adjust.onResume and each false calls Adjust.onPause.
 */
package pellevan.saykit.ads;

import com.adjust.sdk.Adjust;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class AttributionVisibilityCollector implements FlowCollector {
    public static final AttributionVisibilityCollector INSTANCE = new AttributionVisibilityCollector();

    @Override
    public final Object emit(final Object value, final Continuation completion) {
        // Unboxing requires a Boolean; an emitted value of any other type throws
        // ClassCastException.
        boolean visible = (boolean)value;
        ServiceLocator.logger.getValue().logDebug(StringConcat.concat("[AttributionManager] visible=", (visible ? "true" : "false")));
        if (visible) {
            Adjust.onResume();
        } else {
            Adjust.onPause();
        }
        return Unit.INSTANCE;
    }
}
