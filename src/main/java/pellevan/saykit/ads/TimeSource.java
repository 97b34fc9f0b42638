/*
 * Declares accessors for a current duration and a TimeDiffer; StartedTimeSource implements it by
 * delegation.
 */
package pellevan.saykit.ads;

import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

public interface TimeSource {
    CurrentDuration getCurrentDuration();

    TimeDiffer getTimeDiffer();
}
