/*
 * Drives OpenAdsHelper for both stored mediation types. The factory returns the AppLovin or AdMob
 * app-open class, which loads, becomes ready, shows a dialog and reports closing when that dialog
 * is dismissed, with each step reaching the listener once. A second test checks that a
 * lost-connectivity broadcast after a helper is created does not remove other pending work from
 * the shared main handler.
 */
package ads.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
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

import adapter.core.HandlerManager;
import adapter.core.MediationPrefs;

@RunWith(RobolectricTestRunner.class)
public class OpenAdsHelperTest {

    @Test
    public void loadsShowsAndClosesForBothMediations() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        // Names by what each call means to com.teltano.ad.AdMobOpenAd.
        OpenAdListener listener = new OpenAdListener() {
            @Override public void onAdLoaded() { events.add("loaded"); }
            // A load or show failure would add its own entry and break the exact event list
            // asserted below.
            @Override public void onAdWarning(String unit, String msg) { events.add("load failed"); }
            @Override public void onAdShown() { events.add("showing"); }
            @Override public void onAdFailed(String unit, String msg) { events.add("show failed: " + msg); }
            @Override public void onAdClosed() { events.add("closed"); }
        };
        // 0 selects the AppLovin class and 1 the AdMob class, as the class assertion shows.
        for (int mediation : new int[] {0, 1}) {
            events.clear();
            MediationPrefs.setMediationType(activity, mediation);
            // Created after the preference is written, because the factory picks the class from
            // the stored mediation.
            OpenAdsHelper ad = OpenAdsHelper.createAdHelper(activity, "open-unit");
            assertEquals(mediation == 0 ? AppLovinAppOpenAd.class : AdmobAppOpenAd.class, ad.getClass());
            ad.setListener(listener);
            ad.load();
            // Loading completes on the main looper after a delay, and three seconds covers it for
            // both classes.
            shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
            assertTrue(ad.isReady());
            ad.showAd("AppOpenAd");
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            // The ad appears as a dialog. Dismissing it plays the user's close, which must raise
            // onAdClosed.
            ShadowDialog.getLatestDialog().dismiss();
            // The close callback is posted, so the looper runs once more before the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("loaded", "showing", "closed"), events);
        }
    }

    @Test
    public void lostConnectivityKeepsOtherWorkOnTheMainHandler() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediationPrefs.setMediationType(activity, 1);
        // Creating a helper sets up the connectivity handling that the broadcast below triggers.
        OpenAdsHelper.createAdHelper(activity, "open-unit");
        boolean[] ran = {false};
        // Stands for other code's work, posted one second ahead. If the connectivity response
        // emptied the main handler's queue, this task would never run.
        HandlerManager.getInstance().getMainHandler().postDelayed(() -> ran[0] = true, 1000);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        // Two seconds passes the one-second delay, so the task has run unless it was removed.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(ran[0]);
    }
}
