package app.ads;

import android.text.TextUtils;

import adapter.core.ConfigReader;
import adapter.core.AdSdkLogger;

import consent.GdprPreferences;
import consent.ConsentStatus;

import java.util.ArrayList;
import java.util.List;

import adapter.sdk.AdSdkCore;

import org.json.JSONArray;

import util.PrivacyPolicyHelper;

public abstract class AdConfig {
    /**
     * True only when available memory is below the configured limit for this format.
     */
    public static boolean isMemoryLimitReached(String str) {
        int memoryLimitKey = getMemoryLimitKey(str);
        // A negative limit means no limit is configured for this format.
        if (memoryLimitKey < 0) {
            return false;
        }
        return PrivacyPolicyHelper.getAvailableMemory() < memoryLimitKey;
    }

    public static boolean isAdFormatBanned(int i) {
        int bannedAdFormats = getBannedAdFormats();
        // True only when every bit of the format is set in the banned mask; a mask of 0 or below
        // bans nothing.
        return bannedAdFormats > 0 && (bannedAdFormats & i) == i;
    }

    private static int getBannedAdFormats() {
        return getInt("adsdk_events_banned_ad_formats", 0);
    }

    private static int getMemoryLimitKey(String str) {
        String str2;
        // Throws NullPointerException for a null format before the switch runs.
        str.hashCode();
        switch (str) {
            case "interstitial":
                str2 = "adsdk_memory_limit_inter";
                break;
            case "banner":
                str2 = "adsdk_memory_limit_banner";
                break;
            case "mrec":
                str2 = "adsdk_memory_limit_mrec";
                break;
            case "rewarded":
                str2 = "adsdk_memory_limit_rewarded";
                break;
            default:
                // An unknown format reads a key with no matching limit and gets the -1 default.
                str2 = "meaningless_place_holder";
                break;
        }
        return getInt(str2, -1);
    }

    /**
     * Debug mode forces level 2, then manifest metadata in 0..3, then remote config, then 0.
     */
    public static int getLogLevel() {
        if (AdSdkCore.getInstance().isDebugMode()) {
            return 2;
        }
        try {
            int h = PrivacyPolicyHelper.getMetaDataInt(AdSdkCore.getInstance().getContext(), "ox.sdk.event.level");
            AdSdkLogger.logDebug("ox.sdk.event.level : " + h);
            // Values outside 0..3 fall through to the remote config value.
            if (h == 0 || h == 1 || h == 2 || h == 3) {
                AdSdkLogger.logDebug("return : " + h);
                return h;
            }
        } catch (Throwable th) {
            // Missing or unreadable metadata is swallowed so the config fallback still applies.
            th.printStackTrace();
        }
        return getInt("adsdk_log_level", 0);
    }

    public static int getKeywordType() {
        return getInt("adsdk_keyword_type", 0);
    }

    /**
     * Returns an empty list when unset; entries read before a JSON error are kept.
     */
    public static List getKeywords() {
        ArrayList arrayList = new ArrayList();
        String string = getString("adsdk_keywords", null);
        if (TextUtils.isEmpty(string)) {
            return arrayList;
        }
        try {
            JSONArray jSONArray = new JSONArray(string);
            for (int i = 0; i < jSONArray.length(); i++) {
                String string2 = jSONArray.getString(i);
                // Empty strings in the array are skipped.
                if (!TextUtils.isEmpty(string2)) {
                    arrayList.add(string2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    public static void saveGdprTool() {
        ConsentStatus gdprTool;
        // Exact, case-sensitive match: "Max" or "UMP"; anything else saves null.
        String configString = getConfigString("adsdk_gdpr_style", "");
        if ("Max".equals(configString)) {
            gdprTool = ConsentStatus.MAX;
        } else {
            gdprTool = "UMP".equals(configString) ? ConsentStatus.GOOGLE_UMP : null;
        }
        AdSdkLogger.logDebug("Save gdpr tool:".concat(gdprTool == null ? "null" : gdprTool.name()));
        // Saving null stores no tool choice.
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

    public static String getString(String str, String str2) {
        return ConfigReader.getInstance().getString(str, str2);
    }

    public static int getInt(String str, int i) {
        return ConfigReader.getInstance().getInt(str, i);
    }

    public static double getDouble(String str, double d) {
        return ConfigReader.getInstance().getDouble(str, d);
    }

    /**
     * Reads the same source as getString.
     */
    public static String getConfigString(String str, String str2) {
        return ConfigReader.getInstance().getString(str, str2);
    }
}
