/*
 * Launches the consent flow on the current activity and suspends until the launcher reports a
 * Boolean result. The launcher receives the label, the game id, the policy, terms and vendor URLs,
 * a callback that resumes this coroutine, and the separate onResult callback. If the result
 * callback is never called, the caller stays suspended. If it is called twice, resume throws
 * IllegalStateException.
 */
package pellevan.saykit.ads

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class ConsentLaunchLambda(
    private val owner: DelegatingConsentLaunchDependencies,
    private val label: String,
    private val gameId: String,
    private val policyUrl: String,
    private val termsUrl: String?,
    private val vendorUrl: String?,
    private val onResult: () -> Unit,
) {
    /**
     * Returns the value the launcher passes to its result callback, or false when there is no
     * activity.
     */
    suspend operator fun invoke(): Boolean {
        val activity = ActivityHolder.activity
        // With no activity the launcher is never called: the case is logged as a warning, tracked
        // as sk_warning, and false is returned at once.
        if (activity == null) {
            val logger = owner.delegate.logger
            logger.warn("[UnityConsentLauncher] Activity is null")

            owner.delegate.analytics.track("sk_warning", param = "[UnityConsentLauncher] Activity is null")
            return false
        } else {
            // Suspends until the consent launcher reports its result.
            return suspendCoroutine { continuation ->
                owner.delegate.consentLauncher.launch(
                    activity,
                    label,
                    gameId,
                    policyUrl,
                    termsUrl,
                    vendorUrl,
                    { continuation.resume(it) },
                    onResult,
                )
            }
        }
    }
}
