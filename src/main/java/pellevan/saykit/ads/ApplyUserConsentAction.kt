/*
 * Passes the stored consent choice to AppLovin once consent state is ready. If it isn't ready, the
 * consent flow starts instead.
 */
package pellevan.saykit.ads

import com.applovin.sdk.AppLovinPrivacySettings

internal class ApplyUserConsentAction {
    suspend operator fun invoke() {
        val ready = synchronized(ConsentState.lock) { ConsentState.isReady }
        if (ready) {
            // When ads aren't initialized, nothing is applied and this call doesn't try again.
            if (AdsManager.initialized.value) {
                val consentUiAdmob = FlagUtils.isEnabled(RemoteConfigManager.config.runtime.consent_ui_admob)
                val useCustomGdprConsentPopup = SayKitManager.config.useCustomGdprConsentPopup

                // Consent is passed on when the AdMob consent UI is off or the custom popup is
                // used.
                if (!consentUiAdmob || useCustomGdprConsentPopup) {
                    // Reads hasConsent under the lock a second time, so any change since the ready
                    // check is used.
                    AppLovinPrivacySettings.setHasUserConsent(synchronized(ConsentState.lock) { ConsentState.hasConsent }, ServiceLocator.application.value)
                }
            }
        } else {
            ConsentManager.start()
        }
    }
}
