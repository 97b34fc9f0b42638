package pellevan.shared.webview;

import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import pellevan.shared.platform.CurrentDuration;

public final class SystemCurrentDuration implements CurrentDuration {
    @Override
    public final long getValue_UwyO8pc() {
        Duration.Companion companion = Duration.Companion;
        return DurationKt.toDuration(System.currentTimeMillis(), DurationUnit.MILLISECONDS);
    }
}
