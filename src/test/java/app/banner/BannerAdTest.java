/*
 * Tests BannerAd for both stored mediation types. The factory picks MaxBannerAd or AdMobBannerAd,
 * and after load the banner is ready, adds one view to the given container and reports loaded and
 * then displayed. A second test reloads a shown MAX banner while fill is off. With fill back on,
 * it checks that the first view's automatic refresh does not make the banner ready again.
 */
package app.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import adapter.core.MediationPrefs;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {

    @Test
    public void loadsAndDisplaysInItsContainerForBothMediations() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        // Names by what each call means to com.teltano.ad.BannerAdController.
        AdBannerCallback listener = new AdBannerCallback() {
            @Override public void onAdLoaded() { events.add("loaded"); }
            @Override public void onAdWarning(String unit, String msg) { events.add("load failed"); }
            @Override public void onAdFailed(String unit, String msg) { events.add("failed"); }
            @Override public void onAdShown() { events.add("displayed"); }
            // Collapse and expand are not part of the asserted sequence, so they record nothing.
            @Override public void onAdCollapsed() { }
            @Override public void onAdExpanded() { }
        };
        for (int mediation : new int[] {0, 1}) {
            events.clear();
            // A fresh container on each pass, set as the content view, keeps the child count
            // limited to this pass's banner.
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            // The factory reads the stored type, so it is written first. 0 gives MaxBannerAd and 1
            // gives AdMobBannerAd, per the class assertion.
            MediationPrefs.setMediationType(activity, mediation);
            BannerAd banner = BannerAd.create(activity, "banner-unit");
            assertEquals(mediation == 0 ? MaxBannerAd.class : AdMobBannerAd.class, banner.getClass());
            banner.setListener(listener);
            banner.load();
            // Loading completes after a delay on the main looper.
            shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
            assertTrue(banner.isReady());
            banner.show(container, "banner_placement");
            shadowOf(Looper.getMainLooper()).idle();
            // Exactly one child: show adds the banner view and nothing else.
            assertEquals(1, container.getChildCount());
            assertEquals(Arrays.asList("loaded", "displayed"), events);
        }
    }

    @Test
    public void aReloadedMaxBannerLeavesNoOldViewRefreshing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        MediationPrefs.setMediationType(activity, 0);
        AppLovinSdkSettings settings = AppLovinSdk.getInstance(activity).getSettings();
        // A five-second refresh means the first view would refresh within the time idled below.
        settings.setExtraParameter("ad_refresh_seconds", "5");
        BannerAd banner = BannerAd.create(activity, "banner-unit");
        banner.load();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        banner.show(container, "banner_placement");
        // With fill off, the reload below fails.
        settings.setExtraParameter("fill", "off");
        banner.load();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Fill is back on, so a refresh from the first view, if it were still running, would now
        // succeed and make the banner ready.
        settings.setExtraParameter("fill", "on");
        // The first view's refresh would have come by now.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // Not ready: the only load since the reload is the one that failed.
        assertFalse(banner.isReady());
    }
}
