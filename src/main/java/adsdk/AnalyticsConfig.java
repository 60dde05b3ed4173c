/*
 * The builder adds a token only when it is non-empty, so a null or empty token leaves any earlier
 * token for that event in place. For example, setTop10Token("a") followed by setTop10Token("")
 * keeps "a", while a later non-empty token replaces it. build copies the map, so reusing the
 * builder afterwards does not change configs already built.
 */
package adsdk;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The Adjust event tokens of the SDK's revenue events, keyed by event name, as the app's
 * AnalyticsTracker builds them. Events given no token are left out of the map.
 */
public class AnalyticsConfig {
    /**
     * The getter returns this map itself, not a copy.
     */
    private final Map<String, String> adjustTokenMap;

    private AnalyticsConfig(Map<String, String> adjustTokenMap) {
        this.adjustTokenMap = adjustTokenMap;
    }

    public Map<String, String> getAdjustTokenMap() {
        return adjustTokenMap;
    }

    public static class Builder {
        private final Map<String, String> tokens = new HashMap<>();

        private Builder put(String eventName, String token) {
            // TextUtils.isEmpty is true for both null and "", so both are skipped.
            if (!TextUtils.isEmpty(token)) {
                tokens.put(eventName, token);
            }
            return this;
        }

        public Builder setTop10Token(String token) {
            return put("AdLTV_OneDay_Top10Percent", token);
        }

        public Builder setTop20Token(String token) {
            return put("AdLTV_OneDay_Top20Percent", token);
        }

        public Builder setTop30Token(String token) {
            return put("AdLTV_OneDay_Top30Percent", token);
        }

        public Builder setTop40Token(String token) {
            return put("AdLTV_OneDay_Top40Percent", token);
        }

        public Builder setTop50Token(String token) {
            return put("AdLTV_OneDay_Top50Percent", token);
        }

        public Builder setTop60Token(String token) {
            return put("AdLTV_OneDay_Top60Percent", token);
        }

        public Builder setFbRevenueToken(String token) {
            return put("total_ads_revenue_fb", token);
        }

        public Builder setImpressionToken(String token) {
            return put("Ad_Impression_Revenue", token);
        }

        public Builder setRevenue001Token(String token) {
            return put("Total_Ads_Revenue_001", token);
        }

        public Builder setRevenueMToken(String token) {
            return put("Total_Ads_Revenue_m", token);
        }

        public Builder setRevenueNToken(String token) {
            return put("Total_Ads_Revenue_n", token);
        }

        public AnalyticsConfig build() {
            // A copy, so later put calls on the same builder do not reach this config.
            return new AnalyticsConfig(new HashMap<>(tokens));
        }
    }
}
