package com.facebook.appevents;

import android.content.Context;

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

    public void flush() {
        flushed.addAll(pending);
        pending.clear();
    }
}
