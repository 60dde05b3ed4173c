/*
 * Creates every content provider the manifest declares and answers the UMP consent request with
 * "required" and a form available. It checks that MainActivity waits until it is resumed before
 * showing the consent form, and that closing the form leaves consent obtained.
 */
package com.teltano.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.welsalin.block99.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OxAdProviderConsentTest {

    @Test
    public void umpAnswerWaitsForResumeThenShowsTheForm() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Each provider is set up under its own authority, in the order the package lists them, as
        // a process start would do.
        for (ProviderInfo provider : context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        // The answer is set before the activity is built, so the consent request made during
        // startup receives it.
        ConsentInformation.setStandInAnswer(ConsentInformation.ConsentStatus.REQUIRED, true);

        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).create().start();
        ShadowLooper.idleMainLooper();
        assertTrue(SugarAds.isSubjectToGDPR());
        // GDPR applies once the answer arrives, yet no dialog appears while the activity is only
        // created and started.
        assertNull(ShadowDialog.getLatestDialog());

        app.resume();
        // Once the activity is resumed, running the looper lets the waiting form appear.
        ShadowLooper.idleMainLooper();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss(); // the form's close: consent obtained
        ShadowLooper.idleMainLooper();
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED,
                UserMessagingPlatform.getConsentInformation(context).getConsentStatus());
    }
}
