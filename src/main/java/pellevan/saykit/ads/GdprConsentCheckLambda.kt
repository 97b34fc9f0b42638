/*
 * Picks how to ask for GDPR consent on the initial check, or settles with consent granted when
 * nothing is to be asked.
 */
package pellevan.saykit.ads

internal suspend fun gdprConsentCheckLambda() {
    val consentManager = ConsentManager
    val settings = SayKitManager.config
    // The first matching branch runs, so the custom popup setting wins over the runtime status.
    when {
        settings.useCustomGdprConsentPopup -> ConsentManager.showCustomConsentPopup()
        SayKitManager.config().runtime.status == 1 -> {
            // With status 1, a consent_ui_admob value of 1 picks the AdMob form, and any other
            // value picks the built-in dialog.
            if (SayKitManager.config().runtime.consent_ui_admob == 1) {
                consentManager.showAdmobConsent(isInitialCheck = true)
            } else {
                consentManager.showConsent(isInitialCheck = true)
            }
        }
        // Nothing is asked: consent stands.
        else -> consentManager.settle(hasConsent = true)
    }
}
