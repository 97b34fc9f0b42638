/*
 * Shows the consent dialog again, flagged as not the initial check.
 */
package pellevan.saykit.ads

internal suspend fun consentContinuation(consentManager: ConsentManager) {
    consentManager.showConsent(isInitialCheck = false)
}
