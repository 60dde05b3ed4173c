/*
 * Exercises ConsentController, the singleton that runs a consent request with a chosen tool and
 * later shows the privacy form. The Google UMP test sets the reported consent status and form
 * availability for each request, then checks the callback answer, whether the form appears, that a
 * second form is refused while one is open, and that dismissal is counted once. Another test shows
 * GoogleConsentManager's form after debug mode is switched on. The last shows that a MAX style
 * from remote config is stored in place of the requested tool and answers only once AdSdkCore is
 * initialized.
 */
package adapter.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.ump.ConsentInformation;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import adapter.sdk.AdSdkCore;
import app.ads.AdConfig;
import consent.GdprTool;
import consent.GdprPreferences;

@RunWith(RobolectricTestRunner.class)
public class ConsentControllerTest {

    /**
     * Each consent answer is appended in order, and dismissed counts dismissal callbacks; both
     * accumulate across every request in a test.
     */
    private final List<Boolean> answers = new ArrayList<>();
    private int dismissed;

    /**
     * Sets what the consent information will report, requests consent, then idles the looper so
     * the asynchronous update answers before the form is requested; returns whether the form was
     * shown.
     */
    private boolean umpShowsForm(Activity activity, int status, boolean formAvailable) {
        ConsentInformation.setStandInAnswer(status, formAvailable);
        ConsentController.INSTANCE.requestConsent(activity, GdprTool.GOOGLE_UMP, "https://example.com/privacy", answers::add);
        ShadowLooper.idleMainLooper();
        return ConsentController.INSTANCE.showPrivacyForm(activity, false, () -> dismissed++);
    }

    @Test
    public void umpFormShowsOnlyWhenAvailableAndRequiredAndTellsDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(umpShowsForm(activity, ConsentInformation.ConsentStatus.NOT_REQUIRED, true));
        assertFalse(umpShowsForm(activity, ConsentInformation.ConsentStatus.REQUIRED, false));
        assertFalse(ConsentController.INSTANCE.isConsentRequired());
        assertTrue(umpShowsForm(activity, ConsentInformation.ConsentStatus.REQUIRED, true));
        assertTrue(ConsentController.INSTANCE.isConsentRequired());
        // One answer per request, in order: NOT_REQUIRED with a form gives true, REQUIRED without
        // a form gives false, REQUIRED with a form gives true.
        assertEquals(List.of(true, false, true), answers);
        assertEquals("https://example.com/privacy", ConsentManager.getPrivacyPolicyUrl());

        // Showing the form is posted to the main looper, so it must be idled before the dialog can
        // be fetched.
        ShadowLooper.idleMainLooper();
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        assertFalse(ConsentController.INSTANCE.showPrivacyForm(activity, false, () -> dismissed++)); // one at a time
        form.dismiss();
        ShadowLooper.idleMainLooper();
        // Only one dismissal is counted, although two dismiss callbacks were handed over.
        assertEquals(1, dismissed);
        // Consent now obtained: no form on the next request.
        assertFalse(umpShowsForm(activity, ConsentInformation.ConsentStatus.REQUIRED, true));
    }

    @Test
    public void umpPrivacyFormStillShowsAfterDebugModeIsSet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConsentInformation.setStandInAnswer(ConsentInformation.ConsentStatus.REQUIRED, true);
        GoogleConsentManager manager = new GoogleConsentManager();
        manager.requestConsent(activity, answers::add);
        ShadowLooper.idleMainLooper();
        manager.setDebugMode(true);
        // Switching on debug mode after the request still lets the form show.
        assertTrue(manager.showPrivacyForm(activity, true, () -> dismissed++));
    }

    @Test
    public void maxToolFromRemoteConfigIsStoredAndAnswersOnceTheSdkIsUp() throws Exception {
        Locale.setDefault(Locale.GERMANY);
        // Remote config reports the style "Max", so the request below is expected to store
        // GdprTool.MAX even though GOOGLE_UMP is passed.
        FirebaseRemoteConfig.getInstance().setStandInFetched("adsdk_gdpr_style", "Max");
        GdprPreferences.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ConsentController.INSTANCE.requestConsent(activity, GdprTool.GOOGLE_UMP, null, answers::add);
        assertEquals(GdprTool.MAX, GdprPreferences.instance.loadConsent());
        ShadowLooper.idleMainLooper();
        // With the MAX tool, no answer arrives until AdSdkCore has been initialized.
        assertTrue(answers.isEmpty()); // waits for the SDK

        AdSdkCore.getInstance().initSdk(activity, 0, () -> { });
        // After initialization, one second of looper time delivers the single pending answer,
        // true.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(List.of(true), answers);
        assertTrue(ConsentController.INSTANCE.isConsentRequired());
        assertTrue(ConsentController.INSTANCE.showPrivacyForm(activity, false, () -> dismissed++));
        // For the MAX tool the privacy form is the app's own ConsentDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConsentDialog);
        FirebaseRemoteConfig.getInstance().setStandInFetched("adsdk_gdpr_style", "");
        AdConfig.saveGdprTool(); // nothing configured: no stored tool
        assertEquals(null, GdprPreferences.instance.loadConsent());
    }
}
