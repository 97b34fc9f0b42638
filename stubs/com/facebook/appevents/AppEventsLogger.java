package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's event logger. It sends nothing: it keeps the events logged
 * (and, once flushed, the flushed ones) so that a caller can see them.
 */
public class AppEventsLogger {
    public static final List<String> logged = new ArrayList<>();
    public static final List<String> flushed = new ArrayList<>();

    private final List<String> pending = new ArrayList<>();

    private AppEventsLogger() {
    }

    /** Kotlin's companion, as Java callers of the SDK reach newLogger. */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public AppEventsLogger newLogger(Context context) {
            return AppEventsLogger.newLogger(context);
        }
    }

    public static AppEventsLogger newLogger(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        pending.add(eventName);
        logged.add(eventName);
    }

    /** An event with a value to sum (a purchase's amount) and its parameters, kept as one line. */
    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        StringBuilder line = new StringBuilder(eventName).append(' ').append(valueToSum);
        for (String key : new java.util.TreeSet<>(parameters.keySet())) {
            line.append(' ').append(key).append('=').append(parameters.get(key));
        }
        pending.add(line.toString());
        logged.add(line.toString());
    }

    /**
     * Only moves pending events to flushed here; the Facebook SDK sends them to its servers.
     */
    public void flush() {
        flushed.addAll(pending);
        pending.clear();
    }
}
