package com.google.firebase.analytics;

import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Analytics: sends nothing, keeps the events and user id it is given; the
 * app instance id is the one a caller sets, null (none) unless set.
 */
public final class FirebaseAnalytics {
    public static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public final List<String> loggedEvents = new ArrayList<>();
    public String userId;
    public String appInstanceId;

    public Task<String> getAppInstanceId() {
        return Tasks.forResult(appInstanceId);
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void logEvent(String name, Bundle params) {
        // Drops the parameters here; Firebase sends them with the event.
        loggedEvents.add(name);
    }
}
