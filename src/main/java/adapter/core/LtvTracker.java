package adapter.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

import adapter.sdk.AdSdkCore;
import app.ads2.KeywordManager;

/**
 * Tracks and formats advertising lifetime value (LTV).
 */
public abstract class LtvTracker {

    /**
     * Returns stored LTV value.
     *
     * @return LTV or -1 if unavailable
     */
    public static double getLtv() {
        // Without a context there is no storage to read, so -1 separates "unavailable" from a
        // stored 0.
        Context context = AdSdkCore.getInstance().getContext();
        if (context == null) {
            return -1;
        }

        SharedPreferences prefs =
                context.getSharedPreferences("PrilaRen_ad_ltv", Context.MODE_PRIVATE);
        // Stored as a float, so the double returned carries only float precision.
        return prefs.getFloat("pref_key_ad_ltv", 0f);
    }

    /**
     * Adds new LTV revenue and updates cached value.
     *
     * @param ltvRevenue added revenue
     */
    public static void addLtv(double ltvRevenue) {
        // Zero or negative revenue is ignored, so the stored total never decreases.
        if (ltvRevenue <= 0) {
            return;
        }

        Context context = AdSdkCore.getInstance().getContext();
        if (context == null) {
            return;
        }

        SharedPreferences prefs =
                context.getSharedPreferences("PrilaRen_ad_ltv", Context.MODE_PRIVATE);

        double previousLtv = prefs.getFloat("pref_key_ad_ltv", 0f);
        double newLtv = ltvRevenue + previousLtv;

        // apply() writes asynchronously; the float cast drops precision on each update.
        prefs.edit()
                .putFloat("pref_key_ad_ltv", (float) newLtv)
                .apply();

        AdSdkLogger.logDebug("LTV => " + newLtv);

        String oldFormatted = formatLtv(previousLtv);
        String newFormatted = formatLtv(newLtv);

        // The display is refreshed only when the visible text changes, e.g. 1.23 to 1.27 both show
        // "1.2" and skip the update.
        if (!oldFormatted.equals(newFormatted)) {
            KeywordManager.getInstance().sendLtvValue(newFormatted);
        }
    }

    /**
     * Formats LTV value for display.
     * <ul>
     *     <li>values &lt; 20 → "1.2"</li>
     *     <li>values ≥ 20 → "20"</li>
     * </ul>
     */
    public static String formatLtv(double value) {
        // Below 20 shows one truncated decimal: 3.79 gives "3.7"; from 20 up only the truncated
        // whole number, 25.9 gives "25".
        if (value < 20) {
            int whole = (int) value;
            int frac = (int) (value * 10.0) % 10;
            return String.format(Locale.getDefault(), "%d.%d", whole, frac);
        } else {
            return String.valueOf((int) value);
        }
    }
}
