@file:JvmName("MessagingKt")

package com.google.firebase.messaging

import com.google.firebase.Firebase

/** Stand-in for Firebase Messaging's accessor on Firebase: gives the one FirebaseMessaging. */
val Firebase.messaging: FirebaseMessaging get() = FirebaseMessaging.INSTANCE
