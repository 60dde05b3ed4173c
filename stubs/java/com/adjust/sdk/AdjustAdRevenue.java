// Stand-in for Adjust's ad revenue record: its source, amount, unit, network, placement and parameters.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustAdRevenue {

    final String source;
    Double revenue;
    String currency;
    String adRevenueUnit;
    String adRevenueNetwork;
    String adRevenuePlacement;
    final Map<String, String> partnerParameters = new LinkedHashMap<>();
    final Map<String, String> callbackParameters = new LinkedHashMap<>();

    public AdjustAdRevenue(String source) {
        this.source = source;
    }

    public void setRevenue(Double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    /**
     * Stores only what it is given; the real Adjust SDK sends this record when it is tracked.
     */
    public void setAdRevenueUnit(String adRevenueUnit) {
        this.adRevenueUnit = adRevenueUnit;
    }

    public void setAdRevenueNetwork(String adRevenueNetwork) {
        this.adRevenueNetwork = adRevenueNetwork;
    }

    public void setAdRevenuePlacement(String adRevenuePlacement) {
        this.adRevenuePlacement = adRevenuePlacement;
    }

    /**
     * Puts any key or value, even null or empty, silently overwriting; real Adjust rejects null or
     * empty ones with a logged error and warns on overwrite.
     */
    public void addPartnerParameter(String key, String value) {
        partnerParameters.put(key, value);
    }

    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }

    @Override
    public String toString() {
        return source + " revenue=" + revenue + " " + currency + " unit=" + adRevenueUnit
                + " network=" + adRevenueNetwork + " placement=" + adRevenuePlacement
                + " partner=" + partnerParameters + " callback=" + callbackParameters;
    }
}
