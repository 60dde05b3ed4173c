/*
 * Consent notice dialog that cannot be closed by back or an outside touch, so only its two buttons
 * end it. Accept saves 1, tells ConsentManager the dialog is done and dismisses; More opens
 * ConsentDialog and dismisses this one without saving, leaving the choice to that dialog. Each
 * step dispatches its own AdEventTracker event.
 */
package adapter.core;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.AppCompatTextView;

import res.ConsentLayoutRes;
import res.ConsentStringRes;
import res.ConsentStyleRes;
import res.ConsentViewIds;

import util.DeviceInfo;

public class ConsentNoticeDialog extends Dialog {
    /**
     * -1 until Accept sets it to 1; nothing else in this class writes it.
     */
    public int selectedChoice = -1;

    public ConsentNoticeDialog(Context context) {
        super(context, ConsentStyleRes.consentDialog);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AdEventTracker.dispatchEvent("show_sdk_consent_privacy", null);
        setContentView(ConsentLayoutRes.consentDialog2);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // The name from DeviceInfo wins; the resource default is used only when that name
        // is null or empty.
        String defaultAppName = context.getString(ConsentStringRes.defaultAppName);
        String privacyAppName = DeviceInfo.getAppName(context);
        String appName = !TextUtils.isEmpty(privacyAppName) ? privacyAppName : defaultAppName;
        AppCompatTextView gdprMsg = findViewById(ConsentViewIds.consentMessage);
        // The consent message resource is filled in through String.format with appName.
        gdprMsg.setText(String.format(context.getString(ConsentStringRes.consentMessage), appName));

        findViewById(ConsentViewIds.acceptButton).setOnClickListener(v -> this.onAcceptClicked(context, v));
        findViewById(ConsentViewIds.moreButton).setOnClickListener(v -> this.onMoreClicked(context, v));
    }

    private void onAcceptClicked(Context context, View v) {
        AdEventTracker.dispatchEvent("click_sdk_consent_save_accept", null);
        selectedChoice = 1;
        saveConsentChoice(1);
        // Clears ConsentManager's showing flag and calls its listener before the dialog goes away;
        // the More path skips this because ConsentDialog takes over.
        ConsentManager.getInstance(context).onDialogDismissed();
        dismiss();
    }

    private void onMoreClicked(Context context, View v) {
        AdEventTracker.dispatchEvent("click_sdk_consent_more", null);
        new ConsentDialog(context).show();
        dismiss();
    }


    /**
     * Any choice other than 1 dispatches the "no" event, -1 included. When preferences exist the
     * key ends holding choice: if no choice was stored and choice is -1, the key is first removed
     * and then written as -1. Writing 1 reaches ConsentManager.onSharedPreferenceChanged if it is
     * registered, which grants consent through AdSdkCore.
     */
    public final void saveConsentChoice(int choice) {
        if (choice == 1) {
            AdEventTracker.dispatchEvent("consent_gdpr_yes", null);
        } else {
            AdEventTracker.dispatchEvent("consent_gdpr_no", null);
        }
        ConsentManager manager = ConsentManager.getInstance(getContext());
        android.content.SharedPreferences prefs = manager.getPreferences();
        if (prefs != null) {
            android.content.SharedPreferences.Editor editor = prefs.edit();
            if (prefs.getInt("pref_custom_consent_string", -1) == -1 && choice == -1) {
                editor.remove("pref_custom_consent_string").apply();
            }
            editor.putInt("pref_custom_consent_string", choice).apply();
        }
    }
}
