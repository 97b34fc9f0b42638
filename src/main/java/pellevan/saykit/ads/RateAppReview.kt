package pellevan.saykit.ads

import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Rate app: Google Play's in-app review on the game's activity, once. [manager] is Google's review
 * manager (its FakeReviewManager where there is no Play Store).
 */
class RateAppReview(@JvmField var manager: ReviewManager) {
    /** False where it was shown before, there is no activity, or Play gives no review; a Play error is thrown. */
    suspend fun show(): Boolean {
        // Checked first, so once the review has been shown, Play is not asked again.
        if (ServiceLocator.storage.value.isRateAppShown) return false
        val activity = ActivityHolder.activity ?: return false
        // When no ReviewInfo comes back, show returns false here, before any flow is launched.
        val info = suspendCancellableCoroutine<ReviewInfo?> { continuation ->
            manager.requestReviewFlow()
                .addOnSuccessListener { ReviewInfoCallback(continuation)(it) }
                .addOnFailureListener(ResumeWithErrorListener(continuation))
        } ?: return false
        // Success here only means the flow finished, not that the user rated. The flag is set
        // either way.
        suspendCancellableCoroutine<Boolean> { continuation ->
            manager.launchReviewFlow(activity, info)
                .addOnSuccessListener { ResumeTrueLambda(continuation)() }
                .addOnFailureListener(ResumeWithErrorListener(continuation))
        }
        // The flag is set and saved under UserStateStore.LOCK, so another holder of the lock
        // cannot see it set but not yet saved.
        synchronized(UserStateStore.LOCK) {
            UserStateStore.rateAppPopupWasShowed = true
            UserStateStore.save()
        }
        return true
    }
}
