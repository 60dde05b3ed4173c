/*
 * Stand-in for UMP's ConsentInformation: the process's consent state. An update answers success on
 * the main looper with what the stand-in was told (setStandInAnswer, standing in for the user's
 * region; nothing told: consent not required, no form); consent obtained through the form is kept.
 * No network.
 */
package com.google.android.ump;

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

    private static int toldStatus = ConsentStatus.NOT_REQUIRED;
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
            if (consentStatus != ConsentStatus.OBTAINED || toldStatus != ConsentStatus.REQUIRED) {
                consentStatus = toldStatus;
            }
            consentFormAvailable = toldFormAvailable;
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
