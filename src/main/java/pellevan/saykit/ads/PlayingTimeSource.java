/*
 * Declares getters for a current-time source, a logger and the storage used by PlayingTimeTracker.
 */
package pellevan.saykit.ads;

import pellevan.shared.platform.CurrentDuration;

public interface PlayingTimeSource {
    CurrentDuration getCurrentDuration();

    Logger getLogger();

    Storage getStorage();
}
