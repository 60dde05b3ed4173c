/*
 * Static accessors for ad settings, each asking ConfigReader's singleton anew with a hard-coded
 * default, so nothing is cached here. The memory check maps a format name to a limit key and
 * compares that limit with DeviceInfo's available memory, while the ban check tests bits of a
 * configured mask. Log level is decided in order: debug mode first, then app metadata, then the
 * config key.
 */
package app.ads;

import android.text.TextUtils;

import adapter.core.ConfigReader;
import adapter.core.AdSdkLogger;

import consent.GdprPreferences;
import consent.GdprTool;

import java.util.ArrayList;
import java.util.List;

import adapter.sdk.AdSdkCore;

import org.json.JSONArray;

import util.DeviceInfo;

public abstract class AdConfig {
    public static boolean isMemoryLimitReached(String adFormat) {
        int memoryLimit = getMemoryLimit(adFormat);
        // A negative limit means no limit is configured for this format.
        if (memoryLimit < 0) {
            return false;
        }
        // The format counts as blocked when available memory is below the limit; for example, a
        // limit of 200 with 150 available returns true.
        return DeviceInfo.getAvailableMemory() < memoryLimit;
    }

    public static boolean isAdFormatBanned(int adFormat) {
        int bannedAdFormats = getBannedAdFormats();
        // Every bit of adFormat must be set in the mask: a mask of 6 with format 2 gives 6&2=2, so
        // it is banned, while format 1 gives 0 and is not. A mask of zero or below bans nothing.
        return bannedAdFormats > 0 && (bannedAdFormats & adFormat) == adFormat;
    }

    private static int getBannedAdFormats() {
        return getInt("adsdk_events_banned_ad_formats", 0);
    }

    private static int getMemoryLimit(String adFormat) {
        String key;
        switch (adFormat) {
            case "interstitial":
                key = "adsdk_memory_limit_inter";
                break;
            case "banner":
                key = "adsdk_memory_limit_banner";
                break;
            case "mrec":
                key = "adsdk_memory_limit_mrec";
                break;
            case "rewarded":
                key = "adsdk_memory_limit_rewarded";
                break;
            default:
                // Unknown format names read a key that none of the four cases use, so they get -1,
                // meaning no limit, unless that key is set.
                key = "meaningless_place_holder";
                break;
        }
        return getInt(key, -1);
    }

    public static int getLogLevel() {
        if (AdSdkCore.getInstance().isDebugMode()) {
            return 2;
        }
        try {
            int level = DeviceInfo.getMetaDataInt(AdSdkCore.getInstance().getContext(), "ox.sdk.event.level");
            AdSdkLogger.logDebug("ox.sdk.event.level : " + level);
            // Only metadata values 0 to 3 are used; any other value, or a thrown error, falls
            // through to the config key.
            if (level == 0 || level == 1 || level == 2 || level == 3) {
                AdSdkLogger.logDebug("return : " + level);
                return level;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return getInt("adsdk_log_level", 0);
    }

    public static int getKeywordType() {
        return getInt("adsdk_keyword_type", 0);
    }

    public static List getKeywords() {
        ArrayList keywords = new ArrayList();
        String json = getString("adsdk_keywords", null);
        // A missing or empty setting yields an empty list, never null.
        if (TextUtils.isEmpty(json)) {
            return keywords;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                String keyword = array.getString(i);
                // Blank entries are dropped, so ["a","","b"] yields [a, b]; if parsing fails
                // partway, entries already added are kept.
                if (!TextUtils.isEmpty(keyword)) {
                    keywords.add(keyword);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keywords;
    }

    public static void saveGdprTool() {
        GdprTool gdprTool;
        String configString = getConfigString("adsdk_gdpr_style", "");
        // Matching is exact and case-sensitive; any other value, including the empty default,
        // saves null as the tool.
        if ("Max".equals(configString)) {
            gdprTool = GdprTool.MAX;
        } else {
            gdprTool = "UMP".equals(configString) ? GdprTool.GOOGLE_UMP : null;
        }
        AdSdkLogger.logDebug("Save gdpr tool:".concat(gdprTool == null ? "null" : gdprTool.name()));
        GdprPreferences.instance.saveConsent(gdprTool);
    }

    public static String getUacCampaign() {
        return getString("adsdk_uac_campaign", "default_campaign");
    }

    public static int getDaysOfNewUser() {
        return getInt("adsdk_days_of_new_user", 1);
    }

    public static double getLtvHighThreshold() {
        return getDouble("adsdk_ltv_high", 2.0d);
    }

    public static double getLtvMediumThreshold() {
        return getDouble("adsdk_ltv_medium", 0.5d);
    }

    public static int getDepthUserLevel() {
        return getInt("DepthUserLevel", 400);
    }

    public static String getString(String key, String defaultValue) {
        return ConfigReader.getInstance().getString(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return ConfigReader.getInstance().getInt(key, defaultValue);
    }

    public static double getDouble(String key, double defaultValue) {
        return ConfigReader.getInstance().getDouble(key, defaultValue);
    }

    /**
     * This is the same lookup as getString under another name.
     */
    public static String getConfigString(String key, String defaultValue) {
        return ConfigReader.getInstance().getString(key, defaultValue);
    }
}
