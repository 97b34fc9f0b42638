package pellevan.saykit.ads

import com.google.android.ump.ConsentInformation
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** Resumes the waiting coroutine once UMP has updated the consent info. */
internal class ConsentInfoSuccessResumer(private val continuation: Continuation<Unit>) :
    ConsentInformation.OnConsentInfoUpdateSuccessListener {
    /**
     * A second resume throws IllegalStateException, so each listener serves one request.
     */
    override fun onConsentInfoUpdateSuccess() = continuation.resume(Unit)
}
