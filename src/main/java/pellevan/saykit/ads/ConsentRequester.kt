/*
 * Refreshes the UMP consent information for the current activity and, once that request completes,
 * returns a ConsentStatus built on the main dispatcher.
 */
package pellevan.saykit.ads

import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.withContext

internal class ConsentRequester(private val delegate: ServiceContainer): ConsentProvider by delegate {
    suspend fun requestConsent(): ConsentStatus {
        val consentInformation = UserMessagingPlatform.getConsentInformation(context)
        // Resetting first drops the stored consent state, so each call starts the consent flow
        // afresh.
        consentInformation.reset()

        // This throws IllegalArgumentException when no activity is held, after the reset has
        // already run.
        val activity =
            requireNotNull(ActivityHolder.activity) {
                "Activity is null"
            }

        val params =
            ConsentRequestParameters.Builder()
                .build()

        // Suspends until one of the two resumers resumes the continuation; failures go through
        // ConsentInfoFailureResumer together with ConsentManager.
        suspendCoroutine<Unit> {
            consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                ConsentInfoSuccessResumer(it),
                ConsentInfoFailureResumer(it, ConsentManager)
            )
        }
        withContext(coroutineContexts.mainDispatcher) {
            ConsentStatus()
        }.let {
            return it
        }
    }
}
