/*
 * Pushes the current user identity into Firebase: the player ID when one is set, otherwise the
 * device ID. A player ID goes to both Analytics and Crashlytics. The device-ID fallback reaches
 * only Crashlytics and leaves the Analytics user ID untouched. Every dependency is read through
 * the ServiceContainer on each call, so applyUserId uses whatever identity the container holds at
 * that moment.
 */
package pellevan.saykit.ads;

import com.google.firebase.Firebase;
import com.google.firebase.analytics.AnalyticsKt;
import com.google.firebase.crashlytics.FirebaseCrashlyticsKt;

public final class UserIdentitySync implements UserIdDependencies {
    public final UserIdDependencies delegate;

    public UserIdentitySync(ServiceContainer serviceContainer) {
        this.delegate = serviceContainer;
    }

    public final void applyUserId() {
        String playerId = getIdentity().playerId;
        if (playerId == null) {
            String deviceId = getDevice().deviceId;
            getLogger().logDebug("[UserId] deviceId=" + deviceId);
            // getClass here only fetches the FirebaseContext and throws NullPointerException if it
            // is null; the returned class is discarded.
            getFirebase().getClass();
            FirebaseCrashlyticsKt.getCrashlytics(Firebase.INSTANCE).setUserId(deviceId);
            return;
        }
        getLogger().logDebug("[UserId] playerId=".concat(playerId));
        // As above, this only forces the analytics getter to run and return non-null before the
        // user ID is set.
        getFirebaseAnalytics().getClass();
        Firebase firebase = Firebase.INSTANCE;
        AnalyticsKt.getAnalytics(firebase).setUserId(playerId);
        getFirebase().getClass();
        FirebaseCrashlyticsKt.getCrashlytics(firebase).setUserId(playerId);
    }

    @Override // pellevan.saykit.ads.UserIdDependencies
    public final PlayerIdHolder getIdentity() {
        return this.delegate.getIdentity();
    }

    @Override // pellevan.saykit.ads.UserIdDependencies
    public final FirebaseContext getFirebase() {
        return this.delegate.getFirebase();
    }

    @Override // pellevan.saykit.ads.UserIdDependencies
    public final Logger getLogger() {
        return this.delegate.getLogger();
    }

    @Override // pellevan.saykit.ads.UserIdDependencies
    public final AdsInfo getDevice() {
        return this.delegate.getDevice();
    }

    @Override // pellevan.saykit.ads.UserIdDependencies
    public final FirebaseAnalyticsWrapper getFirebaseAnalytics() {
        return this.delegate.getFirebaseAnalytics();
    }
}
