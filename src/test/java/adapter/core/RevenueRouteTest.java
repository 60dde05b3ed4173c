/*
 * Runs one interstitial impression end to end. It boots MainActivity after the same SDK setup as a
 * process start, then swaps in a tracker that records each event and forwards it to the one
 * already registered. It shows an ad and drains both the main and IO loopers in turn. It then
 * checks that the impression and total-revenue events carry the configured revenue, that each
 * analytics library logged its call, and that the lifetime value and top-30 count each moved by
 * the one impression.
 */
package adapter.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.FacebookSdk;
import com.teltano.ad.SugarAds;
import com.welsalin.block99.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import adapter.sdk.AdSdkCore;
import adsdk.AnalyticsConfig;
import adsdk.AnalyticsTracker;

@RunWith(RobolectricTestRunner.class)
public class RevenueRouteTest {

    private static final String PKG = "wood.woodsudoku.block.puzzle.games.relax";

    @Test
    public void shownInterstitialsRevenueReachesEveryTrackerAndTheGamesTracker() {
        Application app = RuntimeEnvironment.getApplication();
        // The Facebook app id the manifest is to carry, then the process start in manifest order.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(PKG).applicationInfo.metaData
                .putString("com.facebook.sdk.ApplicationId", "1234");
        // The SDK reads the application id from metadata, so the id must be placed before this
        // call.
        FacebookSdk.sdkInitialize(app);
        for (String authority : new String[] {".firebaseinitprovider", ".oxinitprovider"}) {
            app.getContentResolver().acquireContentProviderClient(PKG + authority).close();
        }
        // Extra settings parameters fix the revenue and network name reported for the impression,
        // which the assertions below expect as 0.25 and StandIn.
        AppLovinSdk.getInstance(app).getSettings().setExtraParameter("revenue", "0.25");
        AppLovinSdk.getInstance(app).getSettings().setExtraParameter("network_name", "StandIn");
        // Setting up MainActivity starts the ad SDK. Idling three seconds lets delayed startup
        // work run before an ad is shown.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        // Listens in on the tracker OxAdProvider registered, handing each event on to it.
        AnalyticsTracker game = AdSdkCore.getInstance().getAnalyticsTracker();
        List<String> heard = new ArrayList<>();
        // Config and install days are delegated so the SDK behaves as it would with the registered
        // tracker. onEvent records one line of the fields the assertions compare.
        AdSdkCore.getInstance().setAnalyticsTracker(new AnalyticsTracker() {
            @Override public AnalyticsConfig createConfig() { return game.createConfig(); }
            @Override public int getInstalledDays() { return game.getInstalledDays(); }
            @Override public void onEvent(String name, Bundle params) {
                heard.add(name + " " + params.getString("adformat") + " " + params.getString("placement")
                        + " " + params.getDouble("revenue") + " " + params.getDouble("value")
                        + " " + params.getString("networkName") + " " + params.getString("adUnitIdentifier")
                        + " " + params.getString("ad_platform"));
                game.onEvent(name, params);
            }
        });
        // Clearing the log here keeps startup messages out of the checks that follow.
        ShadowLog.clear();

        SugarAds.showAd(0, "level_end");
        // Work passes back and forth between the main and IO loopers, so both are idled in turn,
        // three times, until the chain of posts has run.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(HandlerManager.getInstance().getIoHandler().getLooper()).idle();
        }

        assertTrue(heard.contains("Ad_Impression_Revenue INTER level_end 0.25 0.25 StandIn "
                + "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID MAX"));
        // The first total-revenue bucket fires on this single 0.25 impression. It carries no
        // per-ad fields, hence the nulls.
        assertTrue(heard.contains("Total_Ads_Revenue_001 null null 0.25 0.25 null null null"));
        String log = ShadowLog.getLogs().stream().map(l -> l.tag + ": " + l.msg).collect(Collectors.joining("\n"));
        for (String reached : new String[] {
                "FirebaseAnalytics: logEvent ad_impression",
                "Adjust: trackAdRevenue applovin_max_sdk revenue=0.25 USD",
                "ThinkingAnalytics: YOUR_TA_APP_ID track Ad_Impression_Revenue",
                "AppEventsLogger: 1234 logPurchase 0.25 USD",
                "ThinkingAnalytics: YOUR_TA_APP_ID user_set {\"lt_ad_value\":0.25}"}) { // the game's tracker
            assertTrue(reached, log.contains(reached));
        }
        assertFalse(log.contains("\"lt_ad_value\":0}")); // the impression's own user_set holds the LTV
        // One 0.25 impression makes the lifetime ad value 0.25 and counts once toward the top-30
        // tally.
        assertEquals(0.25, SugarAds.getAdLTV(), 1e-6);
        assertEquals(1, SugarAds.getAdTop30Count());
    }
}
