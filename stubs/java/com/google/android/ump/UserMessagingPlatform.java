// Stand-in for UMP's UserMessagingPlatform: the process's consent information and its forms.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return ConsentInformation.INSTANCE;
    }

    /** Shows the consent form only when consent is required and a form is available; closing it obtains consent. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation info = ConsentInformation.INSTANCE;
        if (info.getConsentStatus() != ConsentInformation.ConsentStatus.REQUIRED || !info.isConsentFormAvailable()) {
            ConsentForm.answer(listener, null);
            return;
        }
        ConsentForm.show(activity, "Consent", listener, () -> info.consentStatus = ConsentInformation.ConsentStatus.OBTAINED);
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentForm.show(activity, "Privacy options", listener, null);
    }
}
