package com.facebook;

/** Stand-in for the Facebook SDK's logging behaviours. */
public enum LoggingBehavior {
    /**
     * Only one value here; the Facebook SDK has several.
     */
    APP_EVENTS
}
