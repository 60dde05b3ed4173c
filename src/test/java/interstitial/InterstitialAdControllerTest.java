package interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.adsdk.android.ads.FullScreenAdHelperActivity;
import com.google.android.gms.ads.StandInAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import adapter.core.MediationPrefs;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdControllerTest {

    /**
     * Callbacks in arrival order; the tests compare the whole list, so order and duplicates
     * matter.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    // Names by what each call means to com.teltano.ad.InterstitialAdController.
    private final InterstitialListener listener = new InterstitialListener() {
        @Override public void onAdLoaded() { events.add("loaded"); }
        @Override public void onAdWarning(String unit, String msg) { events.add("load failed: " + msg); }
        @Override public void onAdShown() { events.add("showing"); }
        @Override public void onAdFailed(String unit, String msg) { events.add("show failed: " + msg); }
        @Override public void onAdClosed() { events.add("closed"); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Set through a static call, so it is cleared after every test, passing or failing, before
        // the next one loads.
        StandInAds.setLoadFailure(null);
    }

    private static void idle(long seconds) {
        idleMs(seconds * 1000);
    }

    private static void idleMs(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    private InterstitialAdController loaded(int mediation) {
        MediationPrefs.setMediationType(activity, mediation);
        InterstitialAdController ad = InterstitialAdController.create(activity, "inter-unit");
        ad.setListener(listener);
        ad.load();
        idle(3);
        return ad;
    }

    @Test
    public void loadsShowsAndClosesForBothMediations() {
        // 0 picks AppLovinInterstitialAd and 1 picks AdMobInterstitialAd.
        for (int mediation : new int[] {0, 1}) {
            events.clear();
            InterstitialAdController ad = loaded(mediation);
            assertEquals(mediation == 0 ? AppLovinInterstitialAd.class : AdMobInterstitialAd.class, ad.getClass());
            assertTrue(ad.isReady());
            ad.showAd("level_end");
            assertEquals("showing is told after showAd returns", Arrays.asList("loaded"), events);
            idle(1);
            ShadowDialog.getLatestDialog().dismiss();
            idle(1);
            assertEquals(Arrays.asList("loaded", "showing", "closed"), events);
        }
    }

    @Test
    public void failedLoadsRetryWithBackoffAndWarnOnce() {
        StandInAds.setLoadFailure("No fill");
        MediationPrefs.setMediationType(activity, 1);
        AdMobInterstitialAd ad = (AdMobInterstitialAd) InterstitialAdController.create(activity, "inter-unit");
        ad.setListener(listener);
        ad.load();
        idleMs(1000);  // answered at 0.5 s
        // retryCount counts failed loads in a row, and the wait before each retry doubles. Load at
        // 0 s fails at 0.5 s (1), retry at 2.5 s fails at 3 s (2), next retry waits 4 s, so it
        // comes at 7 s and succeeds at 7.5 s, resetting the count to 0.
        assertEquals(1, ad.retryCount);
        idleMs(2500);  // retried 2 s later, answered at 3 s
        assertEquals(2, ad.retryCount);
        idleMs(3000);  // the next waits 4 s: nothing yet at 6.5 s
        assertEquals(2, ad.retryCount);
        StandInAds.setLoadFailure(null);
        idleMs(1500);  // answered at 7.5 s
        assertEquals(0, ad.retryCount);
        assertTrue(ad.isReady());
        // Two failures gave a single warning, then loaded on success.
        assertEquals(Arrays.asList("load failed: No fill", "loaded"), events);
    }

    @Test
    public void blankScreenIsForcedClosedThroughHelperActivityAfter10s() {
        AppLovinInterstitialAd ad = (AppLovinInterstitialAd) loaded(0);
        ad.interstitialAd.setListener(null); // the SDK never reports the display
        ad.showAd("level_end");
        // Nothing started at 9 s but a start by 11 s puts the forced close between the two, at 10
        // s by the test's name.
        idle(9);
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        idle(2);
        Intent close = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenAdHelperActivity.class.getName(), close.getComponent().getClassName());
        // The helper activity is finishing as soon as it is created.
        assertTrue(Robolectric.buildActivity(FullScreenAdHelperActivity.class, close).create().get().isFinishing());
        // The forced close is reported as a show failure, not as closed.
        assertEquals(Arrays.asList("loaded", "show failed: Ads black screen or white screen, forced to close."), events);
    }

    @Test
    public void notReadyShowLogsTheFailureWithStatusAndInterval() {
        List<String> logs = new ArrayList<>();
        MediationPrefs.setMediationType(activity, 1);
        // Subclassed only to capture each failure log that showAd builds; nothing is loaded, so
        // both shows fail.
        AdMobInterstitialAd ad = new AdMobInterstitialAd(activity, "inter-unit") {
            @Override
            public String buildFailureLog(String errorMsg) {
                String log = super.buildFailureLog(errorMsg);
                logs.add(log);
                return log;
            }
        };
        ad.showAd("a");
        ad.showAd("b");
        // Only the second failure log carries a Failed interval part; the first has no earlier
        // failure before it.
        assertEquals("Ad Not Ready, Reason: Ad is idle", logs.get(0));
        assertTrue(logs.get(1), logs.get(1).startsWith("Ad Not Ready, Reason: Ad is idle, Failed interval: "));
    }
}
