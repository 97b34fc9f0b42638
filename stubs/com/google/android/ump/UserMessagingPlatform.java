package com.google.android.ump;

import android.content.Context;

/**
 * Stand-in for Google UMP's entry: one consent information; loading the form fails with
 * {@link #loadError} when a caller (a test) sets it.
 */
public class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    public static FormError loadError;

    private static final ConsentInformation information = new ConsentInformation();

    public static ConsentInformation getConsentInformation(Context context) {
        return information;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
            OnConsentFormLoadFailureListener onFailure) {
        // Answers at once here; UMP loads the form over the network.
        if (loadError != null) {
            onFailure.onConsentFormLoadFailure(loadError);
        } else {
            onSuccess.onConsentFormLoadSuccess(new ConsentForm(information));
        }
    }
}
