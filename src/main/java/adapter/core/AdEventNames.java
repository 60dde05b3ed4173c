/*
 * Holds the analytics event names for ad, consent, revenue and LTV tracking and groups them into
 * lists. AdEventTracker uses these lists to decide which events are logged at each log level and
 * which are counted. Revenue events are checked with isRevenueEvent, and a rank from 1 to 6 maps
 * to an LTV event name through getLtvEventName.
 */
package adapter.core;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AdEventNames {

    /**
     * These names have package access, so only code in adapter.core, such as AdEventTracker,
     * refers to them directly.
     */
    static final String AD_REQUEST = "Ad_Request";
    static final String AD_LOADED = "Ad_Loaded";
    static final String AD_FAILED = "Ad_Failed";
    static final String AD_SHOW = "Ad_Show";
    static final String AD_SHOWING = "Ad_Showing";
    static final String AD_IMPRESSION = "Ad_Impression";
    static final String AD_SHOW_FAILED = "Ad_Show_Failed";
    static final String AD_CLICK = "Ad_Click";
    static final String AD_CLOSE = "Ad_Close";
    static final String AD_GOTTEN_CREDIT = "Ad_GottenCredit";
    static final String AD_IMPRESSION_REVENUE = "Ad_Impression_Revenue";
    static final String TOTAL_ADS_REVENUE_001 = "Total_Ads_Revenue_001";
    static final String TOTAL_ADS_REVENUE_M = "Total_Ads_Revenue_m";
    static final String TOTAL_ADS_REVENUE_N = "Total_Ads_Revenue_n";
    static final String AD_MEMORY_LIMITED = "Ad_Memory_Limited";

    // Events whose frequency is counted.
    private static final String AD_LTV_ONE_DAY_TOP10 = "AdLTV_OneDay_Top10Percent";
    private static final String AD_LTV_ONE_DAY_TOP20 = "AdLTV_OneDay_Top20Percent";
    private static final String AD_LTV_ONE_DAY_TOP30 = "AdLTV_OneDay_Top30Percent";
    private static final String AD_LTV_ONE_DAY_TOP40 = "AdLTV_OneDay_Top40Percent";
    private static final String AD_LTV_ONE_DAY_TOP50 = "AdLTV_OneDay_Top50Percent";
    private static final String AD_LTV_ONE_DAY_TOP60 = "AdLTV_OneDay_Top60Percent";

    /*
     * Events logged per log level (1, 2, 3). A level also logs the events of the levels
     * below it; level 0 logs none of them. Revenue events are logged at every level.
     */

    // Events logged regardless of the log level.
    public static final List<String> revenueEvents = Arrays.asList(
            AD_LTV_ONE_DAY_TOP10,
            AD_LTV_ONE_DAY_TOP20,
            AD_LTV_ONE_DAY_TOP30,
            AD_LTV_ONE_DAY_TOP40,
            AD_LTV_ONE_DAY_TOP50,
            AD_LTV_ONE_DAY_TOP60,
            AD_IMPRESSION_REVENUE,

            TOTAL_ADS_REVENUE_001,
            TOTAL_ADS_REVENUE_M,
            TOTAL_ADS_REVENUE_N,
            AD_MEMORY_LIMITED
    );

    /**
     * These are the level 1 events: the ad lifecycle steps that AdEventTracker's track methods
     * dispatch.
     */
    public static final List<String> adEvents = Arrays.asList(
            AD_REQUEST,
            AD_LOADED,
            AD_FAILED,
            AD_SHOW,
            AD_SHOWING,
            AD_IMPRESSION,
            AD_SHOW_FAILED,
            AD_CLICK,
            AD_CLOSE,
            AD_GOTTEN_CREDIT);

    /**
     * These are the level 2 events, given as literal names because no constants exist for them.
     */
    public static final List<String> consentEvents = Arrays.asList(
            "show_sdk_consent_privacy",
            "click_sdk_consent_back_key",
            "click_sdk_consent_save_accept",
            "click_sdk_consent_save_reject",
            "click_sdk_consent_more",
            "consent_gdpr_yes",
            "consent_gdpr_no",
            "show_sdk_consent_option");

    /**
     * Level 3 maps to this empty list, so at level 3 no event name is matched beyond those of
     * levels 1 and 2.
     */
    public static final List<String> emptyEvents = Collections.emptyList();

    /**
     * Maps a log level (1 to 3) to its own event list only. The inclusion of lower levels comes
     * from the cascading checks in AdEventTracker.dispatchEvent, not from this map.
     */
    public static final Map<Integer, List<String>> eventsByLevel = new HashMap<>(3);

    static {
        eventsByLevel.put(1, adEvents);
        eventsByLevel.put(2, consentEvents);
        eventsByLevel.put(3, emptyEvents);
    }

    /**
     * Only these six LTV names get a persisted counter in AdEventTracker.countEvent, and
     * getEventFrequency refuses any other name.
     */
    public static final List<String> countedEvents = Arrays.asList(
            AD_LTV_ONE_DAY_TOP10,
            AD_LTV_ONE_DAY_TOP20,
            AD_LTV_ONE_DAY_TOP30,
            AD_LTV_ONE_DAY_TOP40,
            AD_LTV_ONE_DAY_TOP50,
            AD_LTV_ONE_DAY_TOP60);

    /**
     * Does a linear search of an 11-entry list and compares names exactly, so letter case matters.
     */
    public static boolean isRevenueEvent(String eventName) {
        return revenueEvents.contains(eventName);
    }

    /**
     * Maps a rank from 1 to 6 onto the LTV threshold names. For example, 3 gives
     * "AdLTV_OneDay_Top30Percent". Any other value, including 0 and negatives, gives null, which
     * getEventFrequency treats as not counted.
     */
    public static String getLtvEventName(int order) {
        switch (order) {
            case 1:
                return AD_LTV_ONE_DAY_TOP10;
            case 2:
                return AD_LTV_ONE_DAY_TOP20;
            case 3:
                return AD_LTV_ONE_DAY_TOP30;
            case 4:
                return AD_LTV_ONE_DAY_TOP40;
            case 5:
                return AD_LTV_ONE_DAY_TOP50;
            case 6:
                return AD_LTV_ONE_DAY_TOP60;
            default:
                return null;
        }
    }

}
