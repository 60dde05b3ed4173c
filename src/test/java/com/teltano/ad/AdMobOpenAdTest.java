/*
 * Boots the app with the remote-config value ad_md_style fetched as "1" and every ad load failing,
 * and waits until all retries are spent. It then lets loads succeed and backgrounds the app twice:
 * the first return only starts a new load and shows nothing, and the second return shows the
 * loaded open ad.
 */
package com.teltano.ad;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.android.gms.ads.StandInAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.welsalin.block99.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import start.Start;

/** Its own class: the process lifecycle the open ad watches is one per JVM. */
@RunWith(RobolectricTestRunner.class)
public class AdMobOpenAdTest {

    @After
    public void tearDown() {
        // Resets the load failure so it cannot reach later tests in the same JVM.
        StandInAds.setLoadFailure(null);
    }

    private static void backgroundAndBack(ActivityController<MainActivity> app) {
        app.pause().stop();
        // One second covers the delay before the process lifecycle sees the stop.
        Start.waitFor(1000);
        app.restart().start().resume();
        app.windowFocusChanged(true);
        Start.waitFor(1000);
    }

    @Test
    public void openAdLoadsAgainOnReturnAfterItsRetriesRanOut() throws Exception {
        FirebaseRemoteConfig.getInstance().setStandInFetched("ad_md_style", "1");
        StandInAds.setLoadFailure("No fill");
        ActivityController<MainActivity> app = Start.boot();
        Start.waitFor(200_000); // every retry, the open ad's and AdMob's, has failed
        StandInAds.setLoadFailure(null);
        backgroundAndBack(app);
        // The first return only starts a fresh load, so no ad is shown yet.
        assertNull(SugarAdsTest.shownAd());
        backgroundAndBack(app);
        assertNotNull(SugarAdsTest.shownAd());
    }
}
