/*
 * Turns a UMP consent info update failure into a failed resume of the waiting coroutine. The
 * suspended caller then receives a Throwable that carries the form error's code and message.
 */
package pellevan.saykit.ads;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;

public final class ConsentInfoFailureResumer implements ConsentInformation.OnConsentInfoUpdateFailureListener {

    /**
     * The suspended caller stays suspended until this listener fires and resumes it with the
     * failure.
     */
    public final Continuation continuation;
    public final ConsentManager consentManager;

    public ConsentInfoFailureResumer(Continuation continuation, ConsentManager manager) {
        this.continuation = continuation;
        this.consentManager = manager;
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
        Continuation continuation = this.continuation;
        // A null manager throws NullPointerException here, before the continuation is resumed.
        this.consentManager.getClass();
        // Message example: code 1 with message Offline gives "UserMessagingPlatform: code=1,
        // message=Offline".
        continuation.resumeWith(ResultKt.createFailure(new Throwable("UserMessagingPlatform: code=" + formError.getErrorCode() + ", message=" + formError.getMessage())));
    }
}
