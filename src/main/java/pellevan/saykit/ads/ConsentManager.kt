package pellevan.saykit.ads

import com.google.android.ump.ConsentForm
import com.google.android.ump.UserMessagingPlatform
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The user's GDPR consent: asks for it (SayKit's own popup or Google's UMP form, as the configs
 * say) and settles the decision in [ConsentState], then hands it to Amazon APS, AppLovin and
 * analytics. Every way out of [requestConsent] settles it, so the ads never wait for ever.
 */
object ConsentManager {
    /** The privacy policy that the popup's link requests. */
    const val PRIVACY_URL = "https://privacy.example/policy"

    suspend fun requestConsent() {
        try {
            gdprConsentCheckLambda()
        } catch (e: Throwable) {
            // A failed form or popup leaves the user unasked: no consent, and init goes on.
            val tag = "[ConsentManager][requestConsent]"
            ServiceLocator.logger.value.error(tag, e)
            // The failure is logged and also sent as an sk_exception event named by the tag.
            analytics().trackEvent(eventName = "sk_exception", exceptionName = tag, exceptionMessage = e.message)
            // Settled before rethrowing, so even a cancelled flow releases the ads waiting on the
            // decision.
            settle(hasConsent = false)
            if (e is CancellationException) throw e
        }
    }

    /** Starts the consent flow in the background (ApplyUserConsentAction, before a decision). */
    fun start() {
        // Fire and forget: the caller does not wait for the decision.
        ServiceLocator.appScope.value.launch { requestConsent() }
    }

    /** The game asked for SayKit's own popup instead of Google's form. */
    suspend fun showCustomConsentPopup() = showConsent(isInitialCheck = true)

    /**
     * SayKit's own popup. The initial check shows it only where GDPR applies (the remote config's
     * gdpr_applicable); elsewhere consent stands without asking. Showing it again always asks.
     */
    suspend fun showConsent(isInitialCheck: Boolean) {
        if (isInitialCheck && !FlagUtils.isEnabled(SayKitManager.config().runtime.gdpr_applicable)) {
            settle(hasConsent = true)
            return
        }
        val application = ServiceLocator.application.value
        // The app's label names the app in the popup's title and text.
        val label = application.applicationInfo.loadLabel(application.packageManager).toString()
        val launch = ConsentLaunchLambda(
            DelegatingConsentLaunchDependenciesProvider(), label, SayKitManager.config.appKey, PRIVACY_URL, null, null,
        ) { ServiceLocator.logger.value.debug("[ConsentManager] consent popup closed") }
        // The popup builds views, so it runs on the main dispatcher.
        val accepted = withContext(ServiceLocator.dispatchers.value.mainDispatcher) { launch() }
        settle(accepted)
    }

    /**
     * Google's UMP form, shown when UMP says it is required (or, outside the initial check, whenever
     * asked). A UMP error is thrown to [requestConsent].
     */
    suspend fun showAdmobConsent(isInitialCheck: Boolean) {
        var status = ConsentRequester(ServiceLocator.serviceContainer.value).requestConsent()
        if (status.isRequired || !isInitialCheck) {
            status = withContext(ServiceLocator.dispatchers.value.mainDispatcher) {
                // With no activity this throws IllegalArgumentException, which requestConsent
                // turns into no consent.
                val activity = requireNotNull(ActivityHolder.activity) { "Activity is null" }
                val form = suspendCoroutine<ConsentForm> {
                    UserMessagingPlatform.loadConsentForm(activity, { form -> it.resume(form) }, ConsentFormFailureResumer(it, ConsentManager))
                }
                suspendCoroutine<Unit> {
                    // A form closed without an error resumes normally; the user's answer is read
                    // from the status after.
                    form.show(activity) { error ->
                        if (error == null) {
                            it.resume(Unit)
                        } else {
                            it.resumeWithException(Throwable("UserMessagingPlatform: code=${error.errorCode}, message=${error.message}"))
                        }
                    }
                }
                // Re-read after the form, so the user's answer, not the earlier status, decides.
                ConsentStatus()
            }
        }
        settle(status.hasConsent)
    }

    /**
     * Settles the decision: APS and AppLovin get it first, then analytics, and last [ConsentState]'s
     * settled turns true, which lets the ads start.
     */
    internal suspend fun settle(hasConsent: Boolean) {
        // Recorded before anything that can throw, so a later failure still leaves the decision
        // set.
        synchronized(ConsentState.lock) {
            ConsentState.isReady = true
            ConsentState.hasConsent = hasConsent
        }
        try {
            if (hasConsent) {
                // Without consent, APS is not called at all.
                ServiceLocator.apsPrivacy.value.applyGdprPreference()
            }
            ApplyUserConsentAction()()
            analytics().track("gdpr_consent", value = if (hasConsent) 1 else 0)
        } finally {
            // In finally, so a failing partner or analytics call still releases the waiting ads.
            ConsentState.settled.value = true
        }
    }

    fun analytics() = ServiceLocator.analytics.value
}
