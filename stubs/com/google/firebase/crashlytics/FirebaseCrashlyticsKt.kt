@file:JvmName("FirebaseCrashlyticsKt")

package com.google.firebase.crashlytics

import com.google.firebase.Firebase

/** Stand-in for Crashlytics' accessor on Firebase: gives the one FirebaseCrashlytics. */
val Firebase.crashlytics: FirebaseCrashlytics get() = FirebaseCrashlytics.INSTANCE
