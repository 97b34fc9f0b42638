/*
 * Static access to the CurrentDuration held by ServiceLocator, plus a constant DEFAULT_VALUE of 0.
 */
package pellevan.saykit.ads;

import pellevan.shared.platform.CurrentDuration;

public abstract class CurrentDurationHolder {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public static CurrentDuration getCurrentDuration() {
        return ServiceLocator.currentDuration.getValue();
    }
}
