package com.teltano.ad;

import static org.junit.Assert.assertTrue;

import com.welsalin.block99.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import start.Start;

/** Its own class: the process lifecycle the open ad watches is one per JVM. */
@RunWith(RobolectricTestRunner.class)
public class OpenAdTest {

    @Test
    public void openAdShowsWhenTheAppReturnsToTheForeground() throws Exception {
        ActivityController<MainActivity> app = Start.boot();
        // The first loads must finish before the app is sent to the background.
        Start.waitFor(3000);
        app.pause().stop();
        Start.waitFor(1000); // the process lifecycle's stop comes 700 ms after the activity's
        app.restart().start().resume();
        // Focus comes last, as on a device, after resume.
        app.windowFocusChanged(true);
        Start.waitFor(1000);
        assertTrue(SugarAdsTest.shownAd().startsWith("APPOPEN"));
        // The show is also reported to Firebase as Ad_open_show.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("logEvent Ad_open_show")));
    }
}
