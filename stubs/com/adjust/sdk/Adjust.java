package com.adjust.sdk;

/**
 * Stand-in for the Adjust SDK's entry point: it sends nothing, and keeps whether the app was last
 * told to be resumed (visible) or paused.
 */
public final class Adjust {
    public static boolean resumed;

    private Adjust() {
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }
}
