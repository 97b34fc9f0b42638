/*
 * Dependency view that gives user-ID code its identity, logger, Firebase handles and device.
 */
package pellevan.saykit.ads;

public interface UserIdDependencies {
    PlayerIdHolder getIdentity();

    Logger getLogger();

    FirebaseContext getFirebase();

    AdsInfo getDevice();

    FirebaseAnalyticsWrapper getFirebaseAnalytics();
}
