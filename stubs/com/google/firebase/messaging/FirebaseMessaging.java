package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

/**
 * Stand-in for Firebase Cloud Messaging: the push token is the one a caller sets (as the
 * messaging server would have issued it); with none set, asking for it fails.
 */
public final class FirebaseMessaging {
    public static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static String token;

    public Task<String> getToken() {
        String issued = token;
        return issued == null ? Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE")) : Tasks.forResult(issued);
    }
}
