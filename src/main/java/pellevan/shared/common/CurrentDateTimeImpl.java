/*
 * Produces the current date and time as text by taking the current duration and the date-time
 * formatter from its dependencies and handing both to Durations.
 */
package pellevan.shared.common;

import pellevan.shared.platform.CurrentDuration;
import pellevan.shared.util.Durations;

public final class CurrentDateTimeImpl implements CurrentDateTime, CurrentDateTime.Dependencies {
    public final CurrentDateTime.Dependencies dependencies;

    public CurrentDateTimeImpl(CurrentDateTime.Dependencies dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public CurrentDuration getCurrentDuration() {
        return this.dependencies.getCurrentDuration();
    }

    @Override
    public DateTimeFormatter getDateTimeFormatter() {
        return this.dependencies.getDateTimeFormatter();
    }

    @Override
    public final String getValue() {
        // The duration and formatter are fetched again on each call, so every call reflects the
        // moment it runs.
        return Durations.format(getDateTimeFormatter(), Durations.valueOf(getCurrentDuration()));
    }
}
