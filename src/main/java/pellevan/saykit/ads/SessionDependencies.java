/*
 * Declares what session id handling needs: a FlagMarker session store, a CrashReporter, the
 * current elapsed duration and an id generator.
 */
package pellevan.saykit.ads;

import pellevan.shared.common.IdGenerator;
import pellevan.shared.platform.CurrentDuration;

public interface SessionDependencies {
    FlagMarker getSessionTimeStore();

    CrashReporter getSettings();

    CurrentDuration getCurrentDuration();

    IdGenerator getIdGenerator();
}
