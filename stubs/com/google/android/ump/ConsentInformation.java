// Stand-in for Google UMP consent (user-messaging-platform, not served): the user's consent state.
package com.google.android.ump;

import android.app.Activity;

/**
 * The UMP library's interface also declares getConsentStatus, isConsentFormAvailable and reset,
 * which this stub lacks.
 */
public interface ConsentInformation {
    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                  OnConsentInfoUpdateSuccessListener onSuccess,
                                  OnConsentInfoUpdateFailureListener onFailure);

    boolean canRequestAds();

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
