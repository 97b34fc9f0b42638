@file:JvmName("AnalyticsKt")

package com.google.firebase.analytics

import com.google.firebase.Firebase

/** Stand-in for Firebase Analytics' accessor on Firebase: gives the one FirebaseAnalytics. */
val Firebase.analytics: FirebaseAnalytics get() = FirebaseAnalytics.INSTANCE
