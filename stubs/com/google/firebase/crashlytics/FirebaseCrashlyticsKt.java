package com.google.firebase.crashlytics;

import com.google.firebase.Firebase;

/** Stand-in for Firebase's class {@code FirebaseCrashlyticsKt}: gives the one FirebaseCrashlytics. */
public final class FirebaseCrashlyticsKt {
    private FirebaseCrashlyticsKt() {
    }

    public static FirebaseCrashlytics getCrashlytics(Firebase firebase) {
        return FirebaseCrashlytics.INSTANCE;
    }
}
