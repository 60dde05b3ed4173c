/*
 * Gives callers one shared object, created lazily, through which they request consent, ask whether
 * consent is required and show the privacy form, with each call's arguments and result passed
 * straight through.
 */
package consent;

import android.app.Activity;

import adapter.core.ConsentController;

/**
 * Process-wide singleton that only forwards to ConsentController.INSTANCE; it keeps no consent state of
 * its own.
 */
public class ConsentFacade {
    /**
     * Volatile, so the double-checked read in getInstance cannot see a half-built object that
     * another thread published.
     */
    private static volatile ConsentFacade instance;

    private ConsentFacade() {
    }

    public static ConsentFacade getInstance() {
        if (instance == null) {
            synchronized (ConsentFacade.class) {
                if (instance == null) {
                    instance = new ConsentFacade();
                }
            }
        }
        return instance;
    }

    public void requestConsent(Activity activity, GdprTool gdprTool, String privacyUrl, ConsentRequestListener listener) {
        ConsentController.INSTANCE.requestConsent(activity, gdprTool, privacyUrl, listener);
    }

    public boolean isConsentRequired() {
        return ConsentController.INSTANCE.isConsentRequired();
    }

    public boolean showPrivacyForm(Activity activity, boolean force, FormDismissListener dismissListener) {
        return ConsentController.INSTANCE.showPrivacyForm(activity, force, dismissListener);
    }
}
