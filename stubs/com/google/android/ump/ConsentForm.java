// Stand-in for Google UMP consent (user-messaging-platform, not served): a consent form (never needed here).
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
