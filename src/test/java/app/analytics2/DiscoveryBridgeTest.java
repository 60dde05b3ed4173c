/*
 * Sends events through DiscoveryBridge with different platform bit masks. It checks which
 * analytics libraries each event reached, by reading the tags in Robolectric's log. The installed
 * tracker's config sets only the revenue-n token, so only the Total_Ads_Revenue_n event has an
 * Adjust token to send.
 */
package app.analytics2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.facebook.FacebookSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

import adapter.core.HandlerManager;
import adapter.sdk.AdSdkCore;
import adsdk.AnalyticsConfig;
import adsdk.AnalyticsTracker;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryBridgeTest {

    private static final String PKG = "wood.woodsudoku.block.puzzle.games.relax";

    /** The stand-ins that logged the event (Adjust logs its token) since the last call. */
    private static String reached(String event, String token) {
        // Events are dispatched on the IO handler's looper, so it is drained before the log is
        // read.
        shadowOf(HandlerManager.getInstance().getIoHandler().getLooper()).idle();
        // Matching on the token as well catches the Adjust line, which names the token rather than
        // the event. The OxAdSdk tag is excluded so that only destinations are counted.
        String reached = ShadowLog.getLogs().stream()
                .filter(l -> (l.msg.contains(event) || l.msg.contains(token)) && !l.tag.equals("OxAdSdk"))
                .map(l -> l.tag).distinct().sorted().collect(Collectors.joining(","));
        // Clearing the log lets each call see only the lines from its own event.
        ShadowLog.clear();
        return reached;
    }

    @Test
    public void platformBitsRouteTheEventToEachPluginsStandIn() {
        Application app = RuntimeEnvironment.getApplication();
        // The Facebook app id the manifest is to carry, read at process start.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(PKG).applicationInfo.metaData
                .putString("com.facebook.sdk.ApplicationId", "1234");
        FacebookSdk.sdkInitialize(app);
        for (String authority : new String[] {".firebaseinitprovider", ".oxinitprovider"}) {
            app.getContentResolver().acquireContentProviderClient(PKG + authority).close();
        }
        // The config maps only the revenue-n event to an Adjust token, and every other event has
        // none.
        AdSdkCore.getInstance().setAnalyticsTracker(new AnalyticsTracker() {
            @Override public AnalyticsConfig createConfig() {
                return new AnalyticsConfig.Builder().setRevenueNToken("tokN").build();
            }
            @Override public int getInstalledDays() { return 0; }
            @Override public void onEvent(String name, Bundle params) { }
        });
        // The same revenue fields serve all three calls, so only the name and mask differ between
        // them.
        Bundle params = new Bundle();
        params.putDouble("revenue", 0.5);
        params.putDouble("value", 0.5);
        params.putString("currency", "USD");
        ShadowLog.clear();

        // The mask combines two bits, yet the assertion expects a single destination, because the
        // other one has nothing to send for this name.
        DiscoveryBridge.getInstance().onEventTracked("custom_event", 8 | 4, params);
        assertEquals("ThinkingAnalytics", reached("custom_event", "tokN")); // Adjust: no token for it
        DiscoveryBridge.getInstance().onEventTracked("Total_Ads_Revenue_n", 8 | 2, params);
        // Firebase hears every revenue event through the SDK's own route
        assertEquals("Adjust,AppEventsLogger,FirebaseAnalytics", reached("Total_Ads_Revenue_n", "tokN"));
        // A single bit sends this event to Firebase alone.
        DiscoveryBridge.getInstance().onEventTracked("custom_event", 1, params);
        assertEquals("FirebaseAnalytics", reached("custom_event", "tokN"));
    }
}
