package app.revenue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns IaaValueLtv into its stored JSON and back, and holds the event-name sets behind
 * AdRevenueTracker.getPlacementFlags: 1 Firebase, 2 Facebook, 4 ThinkingData, 8 Adjust. Firebase
 * already gets the revenue events through AdEventTracker.routeEvent, so its set is empty.
 */
public abstract class LtvCodec {
    /**
     * Empty and immutable, so no event name ever matches the Firebase set.
     */
    private static final Set<String> FIREBASE_EVENTS = Collections.emptySet();
    /**
     * One name can sit in several sets: Ad_Impression_Revenue is in the Facebook, ThinkingData and
     * Adjust sets alike.
     */
    private static final Set<String> FACEBOOK_EVENTS = new HashSet<>(Arrays.asList(
            "Ad_Impression_Revenue", "total_ads_revenue_fb"));
    private static final Set<String> THINKING_EVENTS = new HashSet<>(Arrays.asList(
            "Ad_Impression_Revenue"));
    // The events the app's AnalyticsConfig can give an Adjust token.
    private static final Set<String> ADJUST_EVENTS = new HashSet<>(Arrays.asList(
            "AdLTV_OneDay_Top10Percent", "AdLTV_OneDay_Top20Percent", "AdLTV_OneDay_Top30Percent",
            "AdLTV_OneDay_Top40Percent", "AdLTV_OneDay_Top50Percent", "AdLTV_OneDay_Top60Percent",
            "total_ads_revenue_fb", "Ad_Impression_Revenue", "Total_Ads_Revenue_001",
            "Total_Ads_Revenue_m", "Total_Ads_Revenue_n"));

    /**
     * Throws on null or malformed JSON; the caller then starts from fresh flags.
     */
    public static IaaValueLtv parseLtv(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        IaaValueLtv ltv = new IaaValueLtv();
        // A missing or non-boolean key throws JSONException, so stored JSON must carry all six
        // tiers.
        ltv.setTop10(obj.getBoolean("top10"));
        ltv.setTop20(obj.getBoolean("top20"));
        ltv.setTop30(obj.getBoolean("top30"));
        ltv.setTop40(obj.getBoolean("top40"));
        ltv.setTop50(obj.getBoolean("top50"));
        ltv.setTop60(obj.getBoolean("top60"));
        return ltv;
    }

    /**
     * Writes the same six keys that parseLtv reads. Renaming one here makes flags stored earlier
     * unreadable.
     */
    public static String toJson(IaaValueLtv ltv) throws JSONException {
        return new JSONObject()
                .put("top10", ltv.getTop10())
                .put("top20", ltv.getTop20())
                .put("top30", ltv.getTop30())
                .put("top40", ltv.getTop40())
                .put("top50", ltv.getTop50())
                .put("top60", ltv.getTop60())
                .toString();
    }

    /**
     * These getters hand out the shared set instances, not copies.
     */
    public static Set<String> getFirebaseEvents() {
        return FIREBASE_EVENTS;
    }

    public static Set<String> getFacebookEvents() {
        return FACEBOOK_EVENTS;
    }

    public static Set<String> getThinkingEvents() {
        return THINKING_EVENTS;
    }

    public static Set<String> getAdjustEvents() {
        return ADJUST_EVENTS;
    }
}
