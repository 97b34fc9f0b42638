@file:JvmName("FirebaseKt")

package com.google.firebase

import android.content.Context

/** Stand-in for Firebase's start on an app: keeps the context it was started with. */
var startedContext: Context? = null

fun Firebase.initialize(context: Context) {
    startedContext = context
}
