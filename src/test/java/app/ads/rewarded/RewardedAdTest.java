/*
 * Runs RewardedAd through load, show, reward and close for both stored mediation types. It checks
 * that the factory picks the AppLovin or AdMob class, and that the listener hears exactly loaded,
 * showing, reward and closed, in that order.
 */
package app.ads.rewarded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;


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
public class RewardedAdTest {

    @Test
    public void loadsShowsRewardsAndClosesForBothMediations() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        // Names by what each call means to com.teltano.ad.RewardedAdController.
        RewardedAdListener listener = new RewardedAdListener() {
            @Override public void onAdLoaded() { events.add("loaded"); }
            @Override public void onAdWarning(String unit, String msg) { events.add("load failed"); }
            @Override public void onAdShown() { events.add("showing"); }
            // Failures add entries too, so any failed load or show breaks the exact list asserted
            // below.
            @Override public void onAdFailed(String unit, String msg) { events.add("show failed"); }
            @Override public void onUserRewarded(Reward value) { events.add("reward"); }
            @Override public void onAdClosed() { events.add("closed"); }
        };
        for (int mediation : new int[] {0, 1}) {
            events.clear();
            // The factory reads the stored type, so it is written before createAd. 0 gives the
            // AppLovin class and 1 the AdMob class.
            MediationPrefs.setMediationType(activity, mediation);
            RewardedAd ad = RewardedAd.createAd(activity, "reward-unit");
            assertEquals(mediation == 0 ? AppLovinRewardedAd.class : AdMobRewardedAd.class, ad.getClass());
            ad.setListener(listener);
            ad.load();
            // Loading finishes after a delay on the main looper, and three seconds covers both
            // classes.
            shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
            assertTrue(ad.isReady());
            ad.showAd("revive");
            // One idle runs the posted show, so that a dialog exists to dismiss.
            shadowOf(Looper.getMainLooper()).idle();
            // Dismissing the dialog is the user closing the ad. For the asserted order, the reward
            // must be reported before the close.
            ShadowDialog.getLatestDialog().dismiss();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("loaded", "showing", "reward", "closed"), events);
        }
    }
}
