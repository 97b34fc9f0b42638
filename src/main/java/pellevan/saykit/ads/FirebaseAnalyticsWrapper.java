/*
 * Sends analytics through Firebase Analytics. The constructor initializes Firebase with the
 * ServiceContainer's context, logEvent forwards an event name with optional parameters, and
 * fetchAppInstanceId asks Firebase for the app instance ID asynchronously. That request sends its
 * two outcomes to different callbacks: a failure goes to the ResultCallback as the exception, and
 * a success goes to the AppInstanceListener wrapped in TrimmedStringCallback.
 */
package pellevan.saykit.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Firebase;
import com.google.firebase.FirebaseKt;
import com.google.firebase.analytics.AnalyticsKt;

import kotlin.jvm.functions.Function1;

public final class FirebaseAnalyticsWrapper implements ContextHolder2 {
    public final ContextHolder2 delegate;

    public FirebaseAnalyticsWrapper(ServiceContainer serviceContainer) {
        this.delegate = serviceContainer;
        // The delegate has to be assigned first, because getContext reads it to get the Context
        // that Firebase is initialized with.
        FirebaseKt.initialize(Firebase.INSTANCE, getContext());
    }

    public static final void onAppInstanceIdFailure(Function1 onFailure, Exception it) {
        onFailure.invoke(it);
    }

    public static final void onAppInstanceIdSuccess(Function1 onSuccess, Object result) {
        onSuccess.invoke(result);
    }

    public static void fetchAppInstanceId(AppInstanceListener appInstanceListener, ResultCallback resultCallback) {
        Function1 function1 = resultCallback;
        Task<String> appInstanceId = AnalyticsKt.getAnalytics(Firebase.INSTANCE).getAppInstanceId();
        // Only failures reach resultCallback, as the Exception; a successful ID goes to the
        // listener wrapper below instead.
        appInstanceId.addOnFailureListener(e -> onAppInstanceIdFailure(function1, e));
        Function1 function12 = new TrimmedStringCallback(appInstanceListener);
        appInstanceId.addOnSuccessListener(result -> onAppInstanceIdSuccess(function12, result));
    }

    public final void logEvent(String name, EventParams eventParams) {
        // A null EventParams is passed on as a null Bundle instead of being converted.
        Bundle bundle = eventParams != null ? eventParams.toBundle() : null;
        AnalyticsKt.getAnalytics(Firebase.INSTANCE).logEvent(name, bundle);
    }

    @Override // pellevan.saykit.ads.ContextHolder2
    public final Context getContext() {
        return this.delegate.getContext();
    }
}
