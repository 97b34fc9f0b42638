package com.google.firebase;

/** Stand-in for Firebase's class {@code Firebase}: the one entry point that the Firebase calls hang on. */
public final class Firebase {
    public static final Firebase INSTANCE = new Firebase();

    private Firebase() {
    }
}
