package com.google.android.ump;

import android.app.Activity;

/**
 * Stand-in for Google UMP's consent form: showing it counts the show, and the user's answer is
 * what a caller (a test) sets in {@link #obtained}: consent obtained, or consent still required.
 */
public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    public static boolean obtained = true;
    public static int shown;

    private final ConsentInformation information;

    ConsentForm(ConsentInformation information) {
        this.information = information;
    }

    public void show(Activity activity, OnConsentFormDismissedListener onDismissed) {
        shown++;
        information.consentStatus = obtained
                ? ConsentInformation.ConsentStatus.OBTAINED : ConsentInformation.ConsentStatus.REQUIRED;
        // Dismisses at once here; UMP waits for the user.
        onDismissed.onConsentFormDismissed(null);
    }
}
