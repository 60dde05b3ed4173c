/*
 * Keeps the user's consent choice as an int under "pref_custom_consent_string" in the private
 * "prilaren_preferences" file, where -1 or a missing key means no choice, 1 grant and 0 revoke.
 * Showing either consent dialog stores the caller's ConsentListener, marks the dialog as showing
 * and registers this object for preference changes. When a dialog writes the key,
 * onSharedPreferenceChanged forwards 1 or 0 to AdSdkCore.setConsent, and onDialogDismissed clears
 * the flag and calls the listener.
 */
package adapter.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import adapter.sdk.AdSdkCore;

/**
 * Manages user consent for ads and privacy
 */
public class ConsentManager implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final Context context;
    public final SharedPreferences preferences;
    public final Set<Object> listeners = new HashSet<>();
    /**
     * Changed only through setConsentGiven; the preference path in onSharedPreferenceChanged does
     * not touch it.
     */
    public boolean consentGiven = false;
    public ConsentListener listener;
    public boolean dialogShowing = false;

    public static volatile ConsentManager instance;

    /**
     * Only the first call's context is used; later calls return the existing manager and ignore
     * the argument.
     */
    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ConsentManager.class) {
                if (instance == null) {
                    instance = new ConsentManager(context);
                }
            }
        }
        return instance;
    }

    public ConsentManager(Context context) {
        this.context = context.getApplicationContext();
        this.preferences = this.context.getSharedPreferences("prilaren_preferences", Context.MODE_PRIVATE);
    }

    public static String getPrivacyPolicyUrl() {
        return ConsentController.INSTANCE.getPrivacyPolicyUrl();
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public boolean isConsentGiven() {
        return consentGiven;
    }

    public void setConsentGiven(boolean consentGiven) {
        this.consentGiven = consentGiven;
    }

    public boolean needsConsent() {
        // True when the key is missing (getInt falls back to -1) or holds -1, as written by
        // saveConsentChoice(-1).
        return preferences != null && preferences.getInt("pref_custom_consent_string", -1) == -1;
    }

    public boolean isDialogShowing() {
        return dialogShowing;
    }

    public void setDialogShowing(boolean showing) {
        this.dialogShowing = showing;
    }

    public void onDialogDismissed() {
        dialogShowing = false;
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * Replaces any earlier listener, so only the most recent caller is told of the dismissal.
     */
    public void showConsentDialog(Activity activity, ConsentListener listener) {
        this.listener = listener;
        new ConsentDialog(activity).show();
        dialogShowing = true;
        // Registered after the dialog is shown so the choice it saves reaches
        // onSharedPreferenceChanged.
        registerPreferenceListener();
    }

    public void showConsentDetails(Activity activity, ConsentListener listener) {
        this.listener = listener;
        new ConsentNoticeDialog(activity).show();
        dialogShowing = true;
        registerPreferenceListener();
    }

    public final void revokeConsent() {
        AdSdkCore.getInstance().setConsent(false, context);
    }

    public final void grantConsent() {
        AdSdkCore.getInstance().setConsent(true, context);
    }

    public final void registerPreferenceListener() {
        if (preferences != null) {
            preferences.registerOnSharedPreferenceChangeListener(this);
        }
    }

    public final void unregisterPreferenceListener() {
        if (preferences != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Writes to other keys in the same file are ignored.
        if (!"pref_custom_consent_string".equals(key)) return;

        int consent = preferences.getInt("pref_custom_consent_string", -1);

        // Values other than 1 and 0, including -1, change no SDK consent.
        if (consent == 1) {
            grantConsent();
        } else if (consent == 0) {
            revokeConsent();
        }

        synchronized (this) {
            for (Object item : listeners) {
                NullAssertions.assertIsNull(item);
                if (consent == -1) {
                    throw null;
                } else if (consent == 0) {
                    throw null;
                } else if (consent == 1) {
                    throw null;
                }
            }
        }

        // The listener stays registered: a choice saved by a follow-up screen (ConsentNoticeDialog
        // after back, ConsentDialog after "more") must reach the SDK too.
    }

    public interface ConsentListener {
        void onDismiss();
    }
}
