/*
 * Callback that resumes a waiting coroutine with the review info, which may be null, through
 * ContinuationUtils.resumeSafely.
 */
package pellevan.saykit.ads

import com.google.android.play.core.review.ReviewInfo
import kotlinx.coroutines.CancellableContinuation

internal class ReviewInfoCallback(
    private val continuation: CancellableContinuation<ReviewInfo?>
):
    (ReviewInfo?) -> Unit
{
    override fun invoke(reviewInfo: ReviewInfo?) {
        ContinuationUtils.resumeSafely(continuation, reviewInfo)
    }
}
