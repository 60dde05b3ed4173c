// Stand-in for an Adjust event: its token, revenue and callback parameters.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {

    final String eventToken;
    Double revenue;
    String currency;
    final Map<String, String> callbackParameters = new LinkedHashMap<>();

    /**
     * Keeps any token; real Adjust marks an event with a malformed token invalid.
     */
    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }

    @Override
    public String toString() {
        return eventToken + " revenue=" + revenue + " " + currency + " callback=" + callbackParameters;
    }
}
