/*
 * Task failure listener that completes a waiting coroutine exceptionally, passing it the exception
 * it receives.
 */
package pellevan.saykit.ads;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.ResultKt;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class ResumeWithErrorListener implements OnFailureListener {
    public final CancellableContinuation continuation;

    public ResumeWithErrorListener(CancellableContinuation continuation) { super(); this.continuation = continuation; }

    @Override
    public final void onFailure(Exception exp) {
        CancellableContinuation continuation = this.continuation;
        // A continuation that has already finished or been cancelled is skipped, because a second
        // resume of a resumed continuation throws IllegalStateException.
        if (continuation.isCompleted()) return;
        continuation.resumeWith(ResultKt.createFailure(exp));
    }
}
