package com.google.firebase

/** Stand-in for Firebase's class `Firebase`: the one entry point that the Firebase calls hang on. */
object Firebase
