// Stand-in for the AppLovin MAX SDK settings (com.applovin.sdk.AppLovinSdkSettings): keeps what it
// is told. Extra parameters "revenue", "network_name", "network_placement", "creative_id",
// "reward_label" and "reward_amount" are what every stand-in ad reports unless the ad itself was
// given its own; "fill" "off" makes every load fail with no fill.
package com.applovin.sdk;

import java.util.HashMap;
import java.util.Map;

public class AppLovinSdkSettings {

    boolean muted;
    private final Map<String, String> extraParameters = new HashMap<>();

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public Map<String, String> getExtraParameters() {
        return extraParameters;
    }
}
