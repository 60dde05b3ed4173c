/*
 * Drives the SugarAds static calls against a MainActivity started by Start.boot under Robolectric,
 * giving delayed loads, shows and closes time to run through Start.waitFor. A full-screen ad is
 * seen by reading the text of the latest dialog. The banner test finds the banner in the
 * activity's root group. The interstitial and rewarded tests open an ad, close it through
 * Start.close and then expect no showing dialog.
 */
package com.teltano.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsalin.block99.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import start.Start;

/** The ad jobs as the engine calls them, on the app started as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class SugarAdsTest {
    private ActivityController<MainActivity> app;

    @Before
    public void start() throws Exception {
        app = Start.boot();
        Start.waitFor(3000); // SDK init and consent answer, then the first loads
    }

    /**
     * Reads the first child of the dialog's content frame, which holds the ad view, and returns
     * that view's text, which the tests match by prefix. Gives null when no dialog was ever shown
     * or the latest one is dismissed.
     */
    static String shownAd() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) root.getChildAt(0)).getText().toString();
    }

    @Test
    public void bannerShowsHidesAndIsCounted() {
        SugarAds.showBannerAd();
        // One second for the banner's load and display to run on the looper.
        Start.waitFor(1000);
        LinearLayout container = null;
        ViewGroup root = app.get().getRootGroup();
        // Takes the last LinearLayout child of the root as the banner container; if there are
        // several, the last one wins.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof LinearLayout) container = (LinearLayout) root.getChildAt(i);
        }
        View banner = container.getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(SugarAds.getBannerHeight() > 0);
        // Exact text, so a second banner load or display before this point fails the test.
        assertEquals("Banner Loaded:1\nBanner Display:1\n", SugarAds.getAdDebugInfo());

        SugarAds.hideBannerAd();
        Start.settle();
        // Any state other than VISIBLE passes, so GONE and INVISIBLE both count as hidden.
        assertFalse(banner.getVisibility() == View.VISIBLE);
    }

    @Test
    public void interstitialIsReadyShowsAndReloadsAfterClose() {
        assertTrue(SugarAds.isAdReady(0));
        SugarAds.showAd(0, "level_end");
        Start.waitFor(1000);
        assertTrue(shownAd().startsWith("INTER"));
        Start.close(app.get());
        Start.waitFor(1000);
        // After the close, the latest dialog is no longer showing, so shownAd gives null.
        assertEquals(null, shownAd());
        // True again only if a fresh load finished within the wait after the close.
        assertTrue(SugarAds.isAdReady(0));
    }

    @Test
    public void rewardedShowsAndCloses() {
        assertTrue(SugarAds.isAdReady(1));
        SugarAds.showAd(1, "extra_life");
        Start.waitFor(1000);
        assertTrue(shownAd().startsWith("REWARDED"));
        Start.close(app.get());
        Start.waitFor(1000);
        assertEquals(null, shownAd());
    }
}
