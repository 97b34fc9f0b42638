/*
 * Checks session ids. The first refresh makes a 16-character id and stores it in preferences under
 * SAYKIT_LAST_SESSION. Moving lastElapsed back makes the provider see that much idle time. The id
 * must survive 100 seconds of idle time and change once the idle time passes two minutes.
 */
package pellevan.saykit.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pellevan.shared.util.Durations;

@RunWith(RobolectricTestRunner.class)
public class SessionIdProviderTest {
    @Test
    public void theSessionRollsOverOnlyAfterMoreThanTwoIdleMinutes() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        SessionIdProvider provider = new SessionIdProvider(ServiceLocator.serviceContainer.getValue());

        String first = provider.refreshSessionId();
        assertEquals(16, first.length());
        assertEquals(first, ((PrefsSessionStore) ServiceLocator.sessionTimeStore.getValue())
                .getPreferences().getString("SAYKIT_LAST_SESSION", null));

        // 100 seconds is less than two minutes, so the same id comes back.
        provider.lastElapsed = Durations.minus(provider.lastElapsed, DurationKt.toDuration(100, DurationUnit.SECONDS));
        assertEquals(first, provider.refreshSessionId());

        // Another 121 seconds alone exceeds two minutes of idle time, so a new id is made.
        provider.lastElapsed = Durations.minus(provider.lastElapsed, DurationKt.toDuration(121, DurationUnit.SECONDS));
        assertNotEquals(first, provider.refreshSessionId());
    }
}
