package pellevan.saykit.ads

import com.google.android.ump.ConsentInformation.ConsentStatus.NOT_REQUIRED
import com.google.android.ump.ConsentInformation.ConsentStatus.OBTAINED
import com.google.android.ump.ConsentInformation.ConsentStatus.REQUIRED
import com.google.android.ump.UserMessagingPlatform

/** UMP's consent status as it stands now: whether its form must be shown, and whether consent stands. */
internal class ConsentStatus {
    /**
     * Read once at construction; a new instance is needed to see later changes.
     */
    private val status = UserMessagingPlatform.getConsentInformation(ServiceLocator.application.value).consentStatus
    /**
     * UMP's UNKNOWN status counts as neither required nor consented.
     */
    val isRequired = status == REQUIRED

    /** GDPR does not apply to the user, or the user gave consent in the form. */
    val hasConsent = status == NOT_REQUIRED || status == OBTAINED
}
