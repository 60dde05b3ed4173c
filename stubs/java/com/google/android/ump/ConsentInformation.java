/*
 * Stand-in for UMP's ConsentInformation: the process's consent state. An update answers success on
 * the main looper by the device's country, as the MAX stand-in reads it (a GDPR-region country:
 * consent required with a form; any other: not required, no form), or with what a test told it
 * (setStandInAnswer); consent obtained through the form is kept. No network.
 */
package com.google.android.ump;

import com.applovin.sdk.AppLovinSdkConfiguration;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {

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

    static final ConsentInformation INSTANCE = new ConsentInformation();

    private static Integer toldStatus;
    private static boolean toldFormAvailable;

    int consentStatus = ConsentStatus.UNKNOWN;
    private boolean consentFormAvailable;

    private ConsentInformation() {
    }

    /** Stand-in's test hook: what later updates answer, as the user's region would decide it. */
    public static void setStandInAnswer(int consentStatus, boolean consentFormAvailable) {
        toldStatus = consentStatus;
        toldFormAvailable = consentFormAvailable;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean gdpr = AppLovinSdkConfiguration.inGdprRegion(java.util.Locale.getDefault().getCountry());
            int status = toldStatus != null ? toldStatus : gdpr ? ConsentStatus.REQUIRED : ConsentStatus.NOT_REQUIRED;
            if (consentStatus != ConsentStatus.OBTAINED || status != ConsentStatus.REQUIRED) {
                consentStatus = status;
            }
            consentFormAvailable = toldStatus != null ? toldFormAvailable : gdpr;
            successListener.onConsentInfoUpdateSuccess();
        });
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public boolean isConsentFormAvailable() {
        return consentFormAvailable;
    }
}
