/*
 * Shows a consent dialog that cannot be cancelled. Its checkbox starts from the choice stored in
 * ConsentManager's preferences. The dialog also holds a privacy text with an optional clickable
 * policy link and a list of link entries that open in a viewer app. The back and save buttons both
 * turn the checkbox into 1 or 0, store it under pref_custom_consent_string and dismiss the dialog.
 * Save then tells ConsentManager the dialog was dismissed. Back does so only when ConsentManager
 * reports consent given, and otherwise shows a ConsentNoticeDialog. Analytics events are logged on
 * show, on each button and on each stored choice.
 */
package adapter.core;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.safedk.android.utils.Logger;

import res.ConsentArrayRes;
import res.ConsentColorRes;
import res.ConsentLayoutRes;
import res.ConsentStringRes;
import res.ConsentStyleRes;
import res.ConsentViewIds;

/**
 * Custom consent dialog UI for SDK consent collection.
 */
public class ConsentDialog extends Dialog {

    /**
     * Holds the user's choice until a button converts it into 1 or 0.
     */
    public final CheckBox consentBox;
    public int consentChoice;

    public ConsentDialog(final Context context) {
        super(context, ConsentStyleRes.consentDialog);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ConsentLayoutRes.consentDialog);
        // Together with setCancelable(false), neither an outside touch nor the back key closes the
        // dialog, so only the two buttons can end it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // 1 accepted, 0 rejected, -1 not chosen
        ConsentManager c = ConsentManager.getInstance(context);
        SharedPreferences prefs = c.getPreferences();
        // The default of 1 applies when nothing is stored, so a first showing starts with the box
        // checked.
        consentChoice = prefs.getInt("pref_custom_consent_string", 1);

        // Stored values 1 and -1 both show as checked; only a stored 0 starts unchecked.
        boolean isConsentYes =
                consentChoice == 1 ||
                        consentChoice == -1;

        consentBox = findViewById(ConsentViewIds.consentCheckBox);
        consentBox.setChecked(isConsentYes);

        TextView privacyText = findViewById(ConsentViewIds.privacyText);
        privacyText.setText(createPrivacyText(context));
        // Without this movement method the ClickableSpan in the text would not receive taps.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());

        ListView optionsList = findViewById(ConsentViewIds.optionsList);
        final ConsentOptionAdapter adapter = new ConsentOptionAdapter(
                context,
                ConsentLayoutRes.consentListItem,
                context.getResources().getStringArray(ConsentArrayRes.consentLinks)
        );
        // Each list item is a URL string from the consentLinks array; the adapter underlines it
        // and a tap opens it.
        optionsList.setAdapter(adapter);

        AnalyticsHelper.logEvent("show_sdk_consent_option", null);

        optionsList.setOnItemClickListener((parent, view, position, id) -> {
            String url = (String) adapter.getItem(position);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));

            try {
                // If no app can handle the URL, a long toast with the activityNotFound string is
                // shown instead.
                startActivityWithLog(context, intent);
            } catch (ActivityNotFoundException ignored) {
                String message = context.getString(ConsentStringRes.activityNotFound);
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });

        View closeButton = findViewById(ConsentViewIds.backButton);
        closeButton.setOnClickListener(v -> onCloseClicked(context, v));

        View saveButton = findViewById(ConsentViewIds.saveButton);
        saveButton.setOnClickListener(v -> onSaveClicked(context, v));
    }

    @SuppressWarnings("unused")
    private void onCloseClicked(Context context, View v) {
        AnalyticsHelper.logEvent("click_sdk_consent_back_key", null);

        // The back button also persists the checkbox state, the same way save does.
        consentChoice =
                consentBox.isChecked()
                        ? 1
                        : 0;

        saveConsent(consentChoice);

        // This check runs after saveConsent, so it uses ConsentManager's answer after the new
        // choice has been written.
        if (ConsentManager.getInstance(context).isConsentGiven()) {
            ConsentManager.getInstance(context).onDialogDismissed();
        } else {
            ConsentNoticeDialog confirmDialog = new ConsentNoticeDialog(context);
            confirmDialog.show();
        }

        dismiss();
    }

    @SuppressWarnings("unused")
    private void onSaveClicked(Context context, View v) {
        // The event name depends on the checkbox state at the moment of the click.
        AnalyticsHelper.logEvent(
                consentBox.isChecked()
                        ? "click_sdk_consent_save_accept"
                        : "click_sdk_consent_save_reject",
                null
        );

        consentChoice =
                consentBox.isChecked()
                        ? 1
                        : 0;

        saveConsent(consentChoice);

        ConsentManager.getInstance(context).onDialogDismissed();
        dismiss();
    }

    /**
     * Builds privacy policy text with clickable link.
     */
    public final SpannableString createPrivacyText(final Context context) {
        String output = context.getString(ConsentStringRes.consentText);
        String url = ConsentManager.getPrivacyPolicyUrl();

        // When there is no policy URL, the text is returned without any spans.
        if (TextUtils.isEmpty(url)) {
            return new SpannableString(output);
        }

        SpannableString content = new SpannableString(output);
        String policy = context.getString(ConsentStringRes.privacyPolicy);

        // Only the first occurrence is linked. For example, with text "Read our Privacy Policy."
        // and policy "Privacy Policy", start is 9 and end is 23. If the policy string does not
        // appear, the text is returned unstyled.
        int start = output.indexOf(policy);
        int end = start + policy.length();

        if (start == -1) {
            return content;
        }

        // Underline, click handling and link color are applied as three separate spans over the
        // same start–end range.
        content.setSpan(
                new UnderlineSpan(),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        content.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Uri link = Uri.parse(url);
                        // FLAG_ACTIVITY_NEW_TASK allows the start even when the context is not an
                        // Activity.
                        Intent intent = new Intent(Intent.ACTION_VIEW)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .setData(link);
                        startLinkActivity(context, intent);
                    }

                    // Logs the call and starts the activity if an intent is given.
                    private void startLinkActivity(Context target, Intent linkIntent) {
                        // Logging happens before the null check, so a null intent is logged but
                        // not started.
                        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                        if (linkIntent == null) {
                            return;
                        }
                        target.startActivity(linkIntent);
                    }
                },
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        content.setSpan(
                new ForegroundColorSpan(context.getResources().getColor(ConsentColorRes.linkColor)),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        return content;
    }

    /**
     * Persists consent choice.
     */
    public final void saveConsent(int choice) {
        // Any choice other than 1, including -1, logs the "no" event.
        if (choice == 1) {
            AnalyticsHelper.logEvent("consent_gdpr_yes", null);
        } else {
            AnalyticsHelper.logEvent("consent_gdpr_no", null);
        }

        SharedPreferences prefs =
                ConsentManager.getInstance(getContext()).getPreferences();

        // With no preferences the event is still logged, but nothing is stored.
        if (prefs == null) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Whichever branch runs, the put below leaves choice as the stored value.
        if (prefs.getInt("pref_custom_consent_string", -1)
                == -1
                && choice == -1) {
            editor.remove("pref_custom_consent_string").apply();
        }

        // apply writes to disk asynchronously; the in-memory preferences see the new value at
        // once.
        editor.putInt("pref_custom_consent_string", choice).apply();
    }

    /**
     * Logs the call and starts the activity if an intent is given.
     */
    public static void startActivityWithLog(Context context, Intent intent) {
        // Logs before checking, so even a null intent produces the log line.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Adapter that underlines list item text.
     */
    public static class ConsentOptionAdapter extends ArrayAdapter {

        public ConsentOptionAdapter(
                @NonNull Context context,
                int resource,
                @NonNull Object[] objects
        ) {
            super(context, resource, objects);
        }

        @NonNull
        @Override
        public View getView(
                int position,
                @Nullable View convertView,
                @NonNull ViewGroup parent
        ) {
            // The cast requires the item layout's root view to be an AppCompatTextView; any other
            // root throws ClassCastException.
            View view = super.getView(position, convertView, parent);
            AppCompatTextView text = (AppCompatTextView) view;
            SpannableString item = new SpannableString(
                    (CharSequence) getItem(position)
            );
            // The underline spans the whole item text, from 0 to its length.
            item.setSpan(
                    new UnderlineSpan(),
                    0,
                    item.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );
            text.setText(item);

            return view;
        }
    }
}
