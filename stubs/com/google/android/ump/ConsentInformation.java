package com.google.android.ump;

import android.app.Activity;

/**
 * Stand-in for Google UMP's consent information: an update reports the status that a caller (a
 * test) sets in {@link #statusOnUpdate}, or fails with {@link #updateError} when that is set.
 */
public class ConsentInformation {
    public interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public static int statusOnUpdate = ConsentStatus.NOT_REQUIRED;
    public static FormError updateError;

    int consentStatus = ConsentStatus.UNKNOWN;

    public void reset() {
        consentStatus = ConsentStatus.UNKNOWN;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        if (updateError != null) {
            onFailure.onConsentInfoUpdateFailure(updateError);
            return;
        }
        // Reports at once and ignores the parameters here; UMP asks its server first.
        consentStatus = statusOnUpdate;
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public int getConsentStatus() {
        return consentStatus;
    }
}
