/*
 * Initializes Firebase with the container's Android Context on construction, and offers a static
 * call that fetches the Firebase Cloud Messaging token and routes the outcome to either a listener
 * or an error handler.
 */
package pellevan.saykit.ads;

import android.content.Context;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Firebase;
import com.google.firebase.FirebaseKt;
import com.google.firebase.messaging.MessagingKt;

import kotlin.jvm.functions.Function1;

public final class FirebaseMessagingModule implements ContextHolder {
    public final ContextHolder delegate;

    public FirebaseMessagingModule(ServiceContainer container) {
        super();
        this.delegate = container;
        // The delegate is assigned first because getContext, called here, reads it.
        FirebaseKt.initialize(Firebase.INSTANCE, this.getContext());
    }

    public static final void onTokenFailure(Function1 handler, Exception exception) { handler.invoke(exception); }
    public static final void onTokenSuccess(Function1 handler, Object token) { handler.invoke(token); }

    // Requests the FCM token; failures go to the error handler, the token to the listener.
    public static void fetchToken(TokenListener listener, TokenErrorHandler errorHandler) {
        Function1 failureHandler = errorHandler;
        // getToken starts an asynchronous task; the listeners added below run when it completes,
        // by default on the main thread.
        Task<String> task = MessagingKt.getMessaging(Firebase.INSTANCE).getToken();
        task.addOnFailureListener(new OnFailureListener() { @Override public final void onFailure(Exception exp) { FirebaseMessagingModule.onTokenFailure(failureHandler, exp); } });
        // The listener is wrapped in TokenSuccessHandler so that both outcomes are delivered
        // through Function1.invoke.
        Function1 successHandler = new TokenSuccessHandler(listener);
        task.addOnSuccessListener(new OnSuccessListener() { @Override public final void onSuccess(Object token) { FirebaseMessagingModule.onTokenSuccess(successHandler, token); } });
    }

    @Override
    public final Context getContext() { return this.delegate.getContext(); }
}
