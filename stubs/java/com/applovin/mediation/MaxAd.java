// Stand-in for the AppLovin MAX ad (com.applovin.mediation.MaxAd): the values of one stand-in ad,
// from its ad unit, format, placement and the told values (extra parameters "revenue",
// "network_name", "network_placement", "creative_id"; none told reads as 0 or null).
package com.applovin.mediation;

import com.applovin.sdk.AppLovinSdkUtils;

import java.util.Map;

public class MaxAd {

    private final MaxAdFormat format;
    private final AppLovinSdkUtils.Size size;
    private final String adUnitId;
    private final String placement;
    private final Map<String, String> told;

    public MaxAd(MaxAdFormat format, AppLovinSdkUtils.Size size, String adUnitId, String placement, Map<String, String> told) {
        this.format = format;
        this.size = size;
        this.adUnitId = adUnitId;
        this.placement = placement;
        this.told = told;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public AppLovinSdkUtils.Size getSize() {
        return size;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getPlacement() {
        return placement;
    }

    public double getRevenue() {
        String revenue = told.get("revenue");
        return revenue != null ? Double.parseDouble(revenue) : 0;
    }

    public String getNetworkName() {
        return told.get("network_name");
    }

    public String getNetworkPlacement() {
        return told.get("network_placement");
    }

    public String getCreativeId() {
        return told.get("creative_id");
    }

    /** The stand-in runs no waterfall, so there is no waterfall info. */
    public MaxAdWaterfallInfo getWaterfall() {
        return null;
    }
}
