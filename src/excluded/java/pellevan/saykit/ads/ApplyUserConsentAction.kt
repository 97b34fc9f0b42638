package pellevan.saykit.ads

import com.applovin.sdk.AppLovinPrivacySettings

/**
 * Applies the stored consent to AppLovin once consent state is ready, and otherwise starts the
 * consent flow.
 */
internal class ApplyUserConsentAction {
    suspend operator fun invoke() {
        // Reads the flag under the shared lock so it is never read halfway through an update.
        val ready = synchronized(ConsentState.lock) { ConsentState.isReady }
        if (ready) {
            if (MaxModule.isEnabled.value) {
                MaxModule.consentSettings.javaClass
                val consentUiAdmob = ToggleFlag.isEnabled(MaxAdsManager.remoteConfig.config.runtime.consent_ui_admob)
                Dependencies.sayKitSettings.value.javaClass
                val useCustomGdprConsentPopup = SayKitManager.config.useCustomGdprConsentPopup

                // Consent is set to true when the AdMob consent UI is off or the custom popup is
                // used.
                if (!consentUiAdmob || useCustomGdprConsentPopup) {
                    AppLovinPrivacySettings.setHasUserConsent(true, MaxAdsManager.application)
                }
            }
        } else {
            ConsentManager.start()
        }
    }
}
