/*
 * Exposes the ServiceContainer's Android Context and initializes Firebase with it during
 * construction; the delegate is set first because getContext reads it.
 */
package pellevan.saykit.ads;

import android.content.Context;

import com.google.firebase.Firebase;
import com.google.firebase.FirebaseKt;

public final class FirebaseContext implements ContextProvider4 {
    public final ContextProvider4 delegate;

    public FirebaseContext(ServiceContainer serviceContainer) {
        this.delegate = serviceContainer;
        FirebaseKt.initialize(Firebase.INSTANCE, getContext());
    }

    @Override // pellevan.saykit.ads.ContextProvider4
    public final Context getContext() {
        return this.delegate.getContext();
    }
}
