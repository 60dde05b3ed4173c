/*
 * Feeds MAX impressions into OxDiscoveryPlugin and checks the revenue events the SDK hands to a
 * recording tracker. The one-day top-percent tiers each fire once per day, with the day's total
 * and flags kept in RevenueStore across a restart. The Total_Ads_Revenue buckets fire when
 * accumulated revenue crosses their thresholds, two of which come from the plugin callback's
 * remote-config values.
 */
package app.revenue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.adsdk.oxdiscoveryplugin.Callback;
import com.adsdk.oxdiscoveryplugin.OxDiscoveryPlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import adapter.core.AdEventTracker;
import adapter.core.HandlerManager;
import adapter.sdk.AdSdkCore;
import adsdk.AnalyticsConfig;
import adsdk.AnalyticsTracker;
import revenue.AdRevenueSetup;

@RunWith(RobolectricTestRunner.class)
public class AdRevenueTrackerTest {

    private static final String PKG = "wood.woodsudoku.block.puzzle.games.relax";
    private final List<String> heard = new ArrayList<>();
    private Application app;

    @Before
    public void startProcess() {
        app = RuntimeEnvironment.getApplication();
        for (String authority : new String[] {".firebaseinitprovider", ".oxinitprovider"}) {
            app.getContentResolver().acquireContentProviderClient(PKG + authority).close();
        }
        // Each test starts from a store read back from preferences, not one left in memory by
        // another test.
        RevenueStore.store = null;
        AdSdkCore.getInstance().setAnalyticsTracker(new AnalyticsTracker() {
            @Override public AnalyticsConfig createConfig() { return new AnalyticsConfig.Builder().build(); }
            @Override public int getInstalledDays() { return 0; }
            @Override public void onEvent(String name, Bundle params) {
                // Totals are recorded as floats, so sums such as 0.004 × 3 print as 0.012 without
                // binary-fraction digits.
                heard.add(name.startsWith("Total") ? name + "=" + (float) params.getDouble("value") : name);
            }
        });
    }

    /** A MAX impression of usd as the SDK hands it on, then the events of that kind it fired. */
    private String impression(double usd, String kind) {
        heard.clear();
        // Every impression uses the same unit, network, placement and format; only the amount
        // varies.
        OxDiscoveryPlugin.INSTANCE.logMaxImpressionRevenue(app, "inter", usd, "US", "unit1", "StandIn",
                null, null, "level_end", "INTER", 0);
        // Revenue handling runs on the IO handler, so its looper is drained before the events are
        // read.
        shadowOf(HandlerManager.getInstance().getIoHandler().getLooper()).idle();
        // Keeps only the events whose names start with the given prefix, in firing order.
        heard.removeIf(e -> !e.startsWith(kind));
        return String.join(",", heard);
    }

    @Test
    public void eachTierFiresOnceADayKeepsItsFlagAcrossRestartAndFiresAgainNextDay() {
        // 0.06 alone passes one tier. The second 0.06 takes the day to 0.12 and passes two more
        // tiers at once.
        assertEquals("AdLTV_OneDay_Top60Percent", impression(0.06, "AdLTV"));
        assertEquals("AdLTV_OneDay_Top50Percent,AdLTV_OneDay_Top40Percent", impression(0.06, "AdLTV"));

        RevenueStore.store = null; // restart: the store is read back from preferences
        assertEquals("", impression(0.01, "AdLTV")); // day total 0.13: no tier again

        // Moving the day's timestamp back one day makes the next impression start a new day, with
        // a fresh total and flags.
        RevenueStore.store.setDayTimestamp(System.currentTimeMillis() - 86_400_000L);
        assertEquals("AdLTV_OneDay_Top60Percent", impression(0.06, "AdLTV")); // the new day starts at 0.06
        // AdEventTracker's counts span both days, since one of them reaches 2.
        assertEquals(2, AdEventTracker.getEventFrequency(6));
        assertEquals(1, AdEventTracker.getEventFrequency(4));
        assertEquals(0, AdEventTracker.getEventFrequency(3));
    }

    @Test
    public void totalRevenueBucketsFireAtTheirThresholdsAndRestart() {
        // The setup registers the plugin callback. It is wrapped below so that only the m and n
        // thresholds are overridden.
        AdRevenueSetup.INSTANCE.initialize(app);
        Callback config = OxDiscoveryPlugin.INSTANCE.getCallback();
        OxDiscoveryPlugin.INSTANCE.setCallback(new Callback() {
            @Override public double getRcDouble(String key, double defaultValue) {
                return key.equals("ads_revenue_threshold_m") ? 0.03
                        : key.equals("ads_revenue_threshold_n") ? 0.05 : config.getRcDouble(key, defaultValue);
            }
        });
        List<String> totals = new ArrayList<>();
        // Running sums: 0.004, 0.008, then 0.012 fires the first bucket, which then starts over
        // and fires on each 0.02. Meanwhile the overall total of 0.032 passes m at 0.03, and 0.052
        // passes n at 0.05.
        for (double usd : new double[] {0.004, 0.004, 0.004, 0.02, 0.02}) {
            totals.add(impression(usd, "Total"));
        }
        assertEquals(List.of("", "", "Total_Ads_Revenue_001=0.012",
                "Total_Ads_Revenue_001=0.02,Total_Ads_Revenue_m=0.032",
                "Total_Ads_Revenue_001=0.02,Total_Ads_Revenue_n=0.052"), totals);
    }
}
