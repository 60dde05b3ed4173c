/*
 * Takes per-impression ad revenue from the MAX and AdMob entry points, reports each impression as
 * an event, and adds its micro amount to running totals stored in RevenueStore.store.
 * accumulateAdRevenue keeps a total for the current calendar day. When the day changes it clears
 * the stored LTV flags, then fires one-shot tier events as the total passes remote-config
 * thresholds. The same amount, converted to dollars, also feeds four separate buckets, and each
 * one emits an event and resets to zero when it reaches its own threshold. All of this state is
 * shared through the RevenueStore singleton, and the read-modify-write steps here take no lock.
 */
package app.revenue;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.adsdk.oxdiscoveryplugin.OxDiscoveryPlugin;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;

import adapter.core.LtvTracker;

public abstract class AdRevenueTracker {
    // Revenue is in micros; the daily total resets on a new day and saturates at Long.MAX_VALUE.
    private static void accumulateAdRevenue(Context context, long microAdRevenue) throws JSONException {
        long accumulatedRevenue;
        RevenueStore store = RevenueStore.store;
        long dailyTotal = store.getTotalRevenue();
        // isSameDay also writes the current time as the stored day when none was stored or the day
        // has changed, so the next call on the same day returns true.
        if (isSameDay()) {
            // Subtracting first keeps the sum from overflowing: with dailyTotal = Long.MAX_VALUE -
            // 5 and microAdRevenue = 10, available is 5 < 10, so the total pins at Long.MAX_VALUE
            // instead of wrapping negative.
            long available = Long.MAX_VALUE - dailyTotal;
            if (available >= microAdRevenue) {
                accumulatedRevenue = dailyTotal + microAdRevenue;
            } else {
                accumulatedRevenue = Long.MAX_VALUE;
            }
        } else {
            // Clearing the record means the next loadLtv starts from what LtvCodec.parseLtv gives
            // for null, or from a fresh all-true IaaValueLtv if that parse throws.
            saveLtv(null);
            accumulatedRevenue = microAdRevenue;
        }
        store.setTotalRevenue(accumulatedRevenue);
        // Tier checks see the new daily total in micros, while the buckets below get only this
        // impression's amount.
        trackLtvThresholds(context, accumulatedRevenue);
        accumulateRevenue(context, microAdRevenue);
    }

    private static void accumulateRevenue(Context context, long microAdRevenue) {
        // Micros to dollars, e.g. 1,500 micros becomes 0.0015.
        double baseRevenue = microAdRevenue / 1000000.0d;
        // Each bucket reads and writes its own stored float, so the four cross their thresholds
        // independently of each other.
        trackTotalRevenue001(context, baseRevenue);
        trackTotalRevenueFb(context, baseRevenue);
        trackTotalRevenueM(context, baseRevenue);
        trackTotalRevenueN(context, baseRevenue);
    }

    /**
     * Adds through decimal strings, so the float is taken at its printed value: 0.1f plus 0.2
     * gives exactly 0.3 before narrowing to float, whereas plain addition first widens 0.1f to
     * 0.10000000149011612.
     */
    public static float addPrecise(float current, double amount) {
        return new BigDecimal("" + current).add(new BigDecimal("" + amount)).floatValue();
    }

    /**
     * Sends the amount as both value and revenue, labelled USD, and is shared by all four buckets.
     */
    private static void trackTotalEvent(Context context, String eventName, double value) {
        Bundle params = new Bundle();
        params.putDouble("value", value);
        params.putDouble("revenue", value);
        params.putString("currency", "USD");
        OxDiscoveryPlugin.INSTANCE.trackEvent(context, eventName, params);
    }

    /**
     * Fixed 0.01-dollar threshold with no remote switch, and the sum is done in double and
     * narrowed to float. E.g. stored 0.006 plus 0.0045 is about 0.0105, so the event carries that
     * sum and the bucket resets to 0, dropping the excess over 0.01.
     */
    private static void trackTotalRevenue001(Context context, double baseRevenue) {
        RevenueStore store = RevenueStore.store;
        float current = store.getRevenue001();
        float next = (float) (current + baseRevenue);
        if (next >= 0.01d) {
            trackTotalEvent(context, "Total_Ads_Revenue_001", next);
            store.setRevenue001(0.0f);
        } else {
            store.setRevenue001(next);
        }
    }

    public static double getFbThreshold() {
        // The 0.0 default turns the fb bucket off unless remote config sets a positive value.
        return OxDiscoveryPlugin.INSTANCE.getRcDouble("adsdk_fb_threshold", 0.0d);
    }

    private static void trackTotalRevenueFb(Context context, double baseRevenue) {
        double threshold = getFbThreshold();
        // A zero or negative threshold skips the bucket and leaves its stored sum untouched.
        if (threshold <= 0.0d) {
            return;
        }
        RevenueStore store = RevenueStore.store;
        float current = store.getRevenueFb();
        float next = (float) (current + baseRevenue);
        if (next >= threshold) {
            trackTotalEvent(context, "total_ads_revenue_fb", next);
            store.setRevenueFb(0.0f);
        } else {
            store.setRevenueFb(next);
        }
    }

    /**
     * Any failure to read or parse the stored JSON falls back to a new IaaValueLtv whose flags all
     * start true, so an unreadable record re-arms every tier.
     */
    private static IaaValueLtv loadLtv() {
        try {
            return LtvCodec.parseLtv(RevenueStore.store.getLtvJson());
        } catch (Exception e) {
            return new IaaValueLtv();
        }
    }

    /**
     * Index 0 is the top-10% tier and index 5 the top-60% tier. The values are dollars, compared
     * later against micros after multiplying by 1,000,000.
     */
    public static double[] getLtvThresholds() {
        double[] thresholds = new double[6];
        OxDiscoveryPlugin plugin = OxDiscoveryPlugin.INSTANCE;
        thresholds[0] = plugin.getRcDouble("s_ad_top10percent", 0.4d);
        thresholds[1] = plugin.getRcDouble("s_ad_top20percent", 0.3d);
        thresholds[2] = plugin.getRcDouble("s_ad_top30percent", 0.2d);
        thresholds[3] = plugin.getRcDouble("s_ad_top40percent", 0.1d);
        thresholds[4] = plugin.getRcDouble("s_ad_top50percent", 0.08d);
        thresholds[5] = plugin.getRcDouble("s_ad_top60percent", 0.05d);
        return thresholds;
    }

    public static double getRevenueThresholdM() {
        return OxDiscoveryPlugin.INSTANCE.getRcDouble("ads_revenue_threshold_m", 0.0d);
    }

    /**
     * Same flow as the fb bucket, but the sum goes through addPrecise instead of a plain float
     * cast.
     */
    private static void trackTotalRevenueM(Context context, double baseRevenue) {
        double threshold = getRevenueThresholdM();
        if (threshold <= 0.0d) {
            return;
        }
        RevenueStore store = RevenueStore.store;
        float current = store.getRevenueM();
        float next = addPrecise(current, baseRevenue);
        if (next >= threshold) {
            trackTotalEvent(context, "Total_Ads_Revenue_m", next);
            store.setRevenueM(0.0f);
        } else {
            store.setRevenueM(next);
        }
    }

    public static double getRevenueThresholdN() {
        return OxDiscoveryPlugin.INSTANCE.getRcDouble("ads_revenue_threshold_n", 0.0d);
    }

    /**
     * Same flow as the M bucket, with its own remote-config threshold and stored sum.
     */
    private static void trackTotalRevenueN(Context context, double baseRevenue) {
        double threshold = getRevenueThresholdN();
        if (threshold <= 0.0d) {
            return;
        }
        RevenueStore store = RevenueStore.store;
        float current = store.getRevenueN();
        float next = addPrecise(current, baseRevenue);
        if (next >= threshold) {
            trackTotalEvent(context, "Total_Ads_Revenue_n", next);
            store.setRevenueN(0.0f);
        } else {
            store.setRevenueN(next);
        }
    }

    private static boolean isSameDay() {
        long now = System.currentTimeMillis();
        RevenueStore store = RevenueStore.store;
        long oldTimestamp = store.getDayTimestamp();
        // -1 marks "no day stored yet", and the first call counts as the same day.
        if (oldTimestamp == -1) {
            store.setDayTimestamp(now);
            return true;
        }
        try {
            // Formatting to yyyy-MM-dd and parsing back cuts both times down to local midnight
            // before year, month and day are compared in the default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date oldDate = sdf.parse(sdf.format(new Date(oldTimestamp)));
            Calendar oldCal = Calendar.getInstance();
            oldCal.setTime(oldDate);
            Date newDate = sdf.parse(sdf.format(new Date()));
            Calendar newCal = Calendar.getInstance();
            newCal.setTime(newDate);
            boolean sameDay = newCal.get(Calendar.YEAR) == oldCal.get(Calendar.YEAR) && newCal.get(Calendar.MONTH) == oldCal.get(Calendar.MONTH) && newCal.get(Calendar.DAY_OF_MONTH) == oldCal.get(Calendar.DAY_OF_MONTH);
            if (!sameDay) {
                store.setDayTimestamp(now);
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void saveLtv(IaaValueLtv value) throws JSONException {
        // A null value clears the stored record, and any other value is serialized by
        // LtvCodec.toJson.
        if (value != null) {
            RevenueStore.store.setLtvJson(LtvCodec.toJson(value));
        } else {
            RevenueStore.store.setLtvJson(null);
        }
    }

    /**
     * Tiers are checked from the lowest (top 60%) to the highest, so one large total can fire
     * several events in a single call, all sharing the same params. A tier fires only when its
     * threshold is non-zero, the total is strictly above threshold × 1,000,000 and its flag is
     * still true. The flag is then cleared and saved at once, so each tier fires at most once per
     * stored record. E.g. with defaults, 120,000 micros passes 0.05, 0.08 and 0.1, firing the 60,
     * 50 and 40 events.
     */
    private static void trackLtvThresholds(Context context, long totalRevenue) throws JSONException {
        double[] thresholds = getLtvThresholds();
        double top10Threshold = thresholds[0];
        double top20Threshold = thresholds[1];
        double top30Threshold = thresholds[2];
        double top40Threshold = thresholds[3];
        double top50Threshold = thresholds[4];
        double top60Threshold = thresholds[5];
        // A zero total loads nothing and sends nothing.
        if (totalRevenue > 0) {
            IaaValueLtv ltvState = loadLtv();
            Bundle params = new Bundle();
            double revenueUsd = totalRevenue / 1000000.0d;
            params.putDouble("Ad_User_Revenue", revenueUsd);
            params.putDouble("value", revenueUsd);
            params.putDouble("revenue", revenueUsd);
            params.putString("currency", "USD");
            if (top60Threshold != 0.0d && totalRevenue > top60Threshold * 1000000.0d && ltvState.getTop60()) {
                OxDiscoveryPlugin.INSTANCE.trackEvent(context, "AdLTV_OneDay_Top60Percent", params);
                ltvState.setTop60(false);
                saveLtv(ltvState);
                // The top 60, 50 and 40 tiers report level 1, and the top 30, 20 and 10 tiers
                // report level 2.
                OxDiscoveryPlugin.INSTANCE.onDailyLevelChanged(1);
            }
            if (top50Threshold != 0.0d && totalRevenue > top50Threshold * 1000000.0d && ltvState.getTop50()) {
                OxDiscoveryPlugin.INSTANCE.trackEvent(context, "AdLTV_OneDay_Top50Percent", params);
                ltvState.setTop50(false);
                saveLtv(ltvState);
                OxDiscoveryPlugin.INSTANCE.onDailyLevelChanged(1);
            }
            if (top40Threshold != 0.0d && totalRevenue > top40Threshold * 1000000.0d && ltvState.getTop40()) {
                OxDiscoveryPlugin.INSTANCE.trackEvent(context, "AdLTV_OneDay_Top40Percent", params);
                ltvState.setTop40(false);
                saveLtv(ltvState);
                OxDiscoveryPlugin.INSTANCE.onDailyLevelChanged(1);
            }
            if (top30Threshold != 0.0d && totalRevenue > top30Threshold * 1000000.0d && ltvState.getTop30()) {
                OxDiscoveryPlugin.INSTANCE.trackEvent(context, "AdLTV_OneDay_Top30Percent", params);
                ltvState.setTop30(false);
                saveLtv(ltvState);
                OxDiscoveryPlugin.INSTANCE.onDailyLevelChanged(2);
            }
            if (top20Threshold != 0.0d && totalRevenue > top20Threshold * 1000000.0d && ltvState.getTop20()) {
                OxDiscoveryPlugin.INSTANCE.trackEvent(context, "AdLTV_OneDay_Top20Percent", params);
                ltvState.setTop20(false);
                saveLtv(ltvState);
                OxDiscoveryPlugin.INSTANCE.onDailyLevelChanged(2);
            }
            if (top10Threshold != 0.0d && totalRevenue > top10Threshold * 1000000.0d && ltvState.getTop10()) {
                OxDiscoveryPlugin.INSTANCE.trackEvent(context, "AdLTV_OneDay_Top10Percent", params);
                ltvState.setTop10(false);
                saveLtv(ltvState);
                OxDiscoveryPlugin.INSTANCE.onDailyLevelChanged(2);
            }
        }
    }

    public static void trackMaxImpression(Context context, String defaultPlacement, double adRevenue, String countryCode, String adUnitId, String networkName, String networkPlacement, String creativeId, String placementName, String adFormat, int coreLevel) throws JSONException {
        // The long cast at accumulation drops fractional micros, so 0.0000015 dollars is about 1.5
        // micros and is accumulated as 1.
        double microAdRevenue = adRevenue * 1000000.0d;
        Bundle params = new Bundle();
        if (adUnitId != null) {
            params.putString("adUnitIdentifier", adUnitId);
        }
        if (networkName != null) {
            params.putString("networkName", networkName);
        }
        if (networkPlacement != null) {
            params.putString("networkPlacement", networkPlacement);
        }
        if (creativeId != null) {
            params.putString("creativeIdentifier", creativeId);
        }
        if (placementName != null) {
            // An empty placement name falls back to defaultPlacement, just as null does below.
            params.putString("placement", !TextUtils.isEmpty(placementName) ? placementName : defaultPlacement);
        } else {
            params.putString("placement", defaultPlacement);
        }
        params.putDouble("value", microAdRevenue / 1000000.0d);
        params.putDouble("revenue", microAdRevenue / 1000000.0d);
        if (adFormat != null) {
            params.putString("adformat", adFormat);
        }
        if (countryCode != null) {
            params.putString("country", countryCode);
        }
        params.putString("ad_platform", "MAX");
        params.putString("currency", "USD");
        params.putInt("core_level", coreLevel);
        params.putDouble("lt_ad_value", LtvTracker.getLtv());
        // The impression event goes out before accumulation, so if accumulation throws
        // JSONException, trackEventRevenue is never reached.
        OxDiscoveryPlugin.INSTANCE.trackEvent(context, "Ad_Impression_Revenue", params);
        accumulateAdRevenue(context, (long) microAdRevenue);
        OxDiscoveryPlugin.INSTANCE.trackEventRevenue("Max", params);
    }

    /**
     * Revenue arrives already in micros, so the long is accumulated without truncation.
     * precisionType is sent as its decimal string, and unlike the MAX path there is no country and
     * no placement fallback.
     */
    public static void trackAdmobImpression(Context context, String adSourceName, String adUnitId, String adFormat, String networkName, long micros, int precisionType, int coreLevel) throws JSONException {
        Bundle params = new Bundle();
        double usd = micros / 1000000.0d;
        params.putDouble("value", usd);
        params.putDouble("revenue", usd);
        if (adSourceName != null) {
            params.putString("placement", adSourceName);
        }
        params.putString("currency", "USD");
        params.putString("precisionType", String.valueOf(precisionType));
        if (networkName != null) {
            params.putString("networkName", networkName);
        }
        if (adUnitId != null) {
            params.putString("adUnitIdentifier", adUnitId);
        }
        if (adFormat != null) {
            params.putString("adformat", adFormat);
        }
        params.putString("ad_platform", "AdMob");
        params.putInt("core_level", coreLevel);
        params.putDouble("lt_ad_value", LtvTracker.getLtv());
        OxDiscoveryPlugin.INSTANCE.trackEvent(context, "Ad_Impression_Revenue", params);
        accumulateAdRevenue(context, micros);
        OxDiscoveryPlugin.INSTANCE.trackEventRevenue("Admob", params);
    }

    // Bit mask of the placement sets that contain the given name.
    public static int getPlacementFlags(String placementName) {
        // Bit 1 marks the Firebase set, 2 Facebook, 4 Thinking and 8 Adjust. E.g. a name found
        // only in the first and last sets gives 1 | 8 = 9.
        int result = LtvCodec.getFirebaseEvents().contains(placementName) ? 1 : 0;
        if (LtvCodec.getFacebookEvents().contains(placementName)) {
            result |= 2;
        }
        if (LtvCodec.getThinkingEvents().contains(placementName)) {
            result |= 4;
        }
        if (LtvCodec.getAdjustEvents().contains(placementName)) {
            return result | 8;
        }
        return result;
    }
}
