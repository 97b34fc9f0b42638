package pellevan.saykit.ads;

import com.google.firebase.Firebase;
import com.google.firebase.crashlytics.FirebaseCrashlyticsKt;

import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import pellevan.shared.common.IdGenerator;
import pellevan.shared.platform.CurrentDuration;
import pellevan.shared.util.Durations;

/**
 * Issues a session id that is renewed only after more than two minutes pass between calls to
 * refreshSessionId. A new id is tagged on Crashlytics and saved through PrefsSessionStore.
 * lastElapsed and sessionId are shared state guarded by this object's lock. The interface getters
 * forward to the ServiceContainer.
 */
public final class SessionIdProvider implements SessionDependencies {
    public final SessionDependencies services;
    public long lastElapsed;
    public String sessionId;

    public SessionIdProvider(ServiceContainer services) {
        this.services = services;
        // Because lastElapsed starts at zero, the first call compares the current elapsed duration
        // against zero. The first id is generated only if more than two minutes have already
        // elapsed; otherwise the initial value set below is returned.
        this.lastElapsed = Durations.zero();
        this.sessionId = "";
    }

    // Starts a new session when more than two minutes passed since the previous call.
    public final String refreshSessionId() {
        // The lock makes reading the clock, updating lastElapsed and replacing sessionId one step
        // for concurrent callers.
        synchronized (this) {
            long currentElapsed = Durations.valueOf(services.getCurrentDuration());
            long diff = Durations.minus(currentElapsed, lastElapsed);
            // lastElapsed moves on every call, so the gap is measured from the previous call and
            // not from session start. A session lasts as long as calls keep arriving within two
            // minutes.
            lastElapsed = currentElapsed;
            // Example: a previous call at 10:00 and this one at 12:30 give 150 s, which is more
            // than 120 s, so a new id is made. A gap of exactly two minutes keeps the current id.
            boolean sessionTimeout = Durations.compare(diff, DurationKt.toDuration(2, DurationUnit.MINUTES)) > 0;
            if (sessionTimeout) {
                String newSessionId = services.getIdGenerator().generate(16);
                services.getSettings();

                // Set session in Crashlytics
                FirebaseCrashlyticsKt.getCrashlytics(Firebase.INSTANCE).setCustomKey("session", newSessionId);

                String sessionId = newSessionId;
                // The session store must be a PrefsSessionStore, or this cast throws
                // ClassCastException.
                PrefsSessionStore store = (PrefsSessionStore) services.getSessionTimeStore();
                store.saveSession(sessionId);

                this.sessionId = sessionId;
                return sessionId;
            } else {
                return sessionId;
            }
        }
    }

    /**
     * The getters below forward to the ServiceContainer.
     */
    @Override
    public FlagMarker getSessionTimeStore() {
        return services.getSessionTimeStore();
    }

    @Override
    public CrashReporter getSettings() {
        return services.getSettings();
    }
    @Override
    public CurrentDuration getCurrentDuration() {
        return services.getCurrentDuration();
    }
    @Override
    public IdGenerator getIdGenerator() {
        return services.getIdGenerator();
    }
}
