/*
 * Walks ConsentManager's own consent screens and checks what each one stores. A choice is written
 * to pref_custom_consent_string as 1 for consent or 0 for refusal, and assertStored also checks
 * that AppLovin's user consent matches it. Saving the box, which starts checked, stores 1. Going
 * back with the box unchecked stores 0 and opens a confirmation, and accepting there stores 1. The
 * details screen's more button leads to the full screen. The dismissed count rises only when a
 * flow finishes, not when one screen hands over to the next.
 */
package adapter.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.applovin.sdk.AppLovinPrivacySettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import consent.GdprTool;
import res.ConsentViewIds;

@RunWith(RobolectricTestRunner.class)
public class ConsentManagerTest {

    private int dismissed;

    @Test
    public void consentScreensStoreTheChoiceAndTheSdkConsentFollows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The controller request comes first, so needsConsent is true before any choice is stored;
        // no callback is needed here.
        ConsentController.INSTANCE.requestConsent(activity, GdprTool.GOOGLE_UMP, "https://example.com/privacy", null);
        ConsentManager manager = ConsentManager.getInstance(activity);
        assertTrue(manager.needsConsent());

        manager.showConsentDialog(activity, () -> dismissed++);
        ConsentDialog dialog = (ConsentDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.consentBox.isChecked());
        Spanned text = (Spanned) ((TextView) dialog.findViewById(ConsentViewIds.privacyText)).getText();
        // The privacy text must contain exactly one clickable span, and the options list renders
        // its rows as AppCompatTextView.
        assertEquals(1, text.getSpans(0, text.length(), ClickableSpan.class).length);
        ListView links = dialog.findViewById(ConsentViewIds.optionsList);
        assertTrue(links.getAdapter().getView(0, null, links) instanceof AppCompatTextView);
        dialog.findViewById(ConsentViewIds.saveButton).performClick();
        assertStored(activity, 1, true);
        assertEquals(1, dismissed);
        // Once a choice is stored, consent is no longer needed.
        assertFalse(manager.needsConsent());

        // Back with the box unchecked stores 0, then the confirmation screen's accept stores 1.
        manager.showConsentDialog(activity, () -> dismissed++);
        dialog = (ConsentDialog) ShadowDialog.getLatestDialog();
        dialog.consentBox.setChecked(false);
        dialog.findViewById(ConsentViewIds.backButton).performClick();
        assertStored(activity, 0, false);
        ConsentNoticeDialog confirm = (ConsentNoticeDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Going back keeps the flow open, so the dismissal count stays at 1 until the confirmation
        // is answered.
        assertEquals(1, dismissed);
        confirm.findViewById(ConsentViewIds.acceptButton).performClick();
        assertStored(activity, 1, true);
        assertEquals(2, dismissed);

        // The details screen's "more" opens the full screen, whose save stores the unchecked box.
        manager.showConsentDetails(activity, () -> dismissed++);
        ShadowDialog.getLatestDialog().findViewById(ConsentViewIds.moreButton).performClick();
        dialog = (ConsentDialog) ShadowDialog.getLatestDialog();
        dialog.consentBox.setChecked(false);
        dialog.findViewById(ConsentViewIds.saveButton).performClick();
        assertStored(activity, 0, false);
        assertEquals(3, dismissed);
    }

    /**
     * Reads the stored choice with -1 as the default, so a missing key fails every expected
     * choice, and checks that AppLovin's consent matches.
     */
    private static void assertStored(Activity activity, int choice, boolean sdkConsent) {
        assertEquals(choice, ConsentManager.getInstance(activity).getPreferences().getInt("pref_custom_consent_string", -1));
        assertEquals(sdkConsent, AppLovinPrivacySettings.hasUserConsent(activity));
    }
}
