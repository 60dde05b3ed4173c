package com.teltano.stats;

import android.os.Bundle;

import com.teltano.sugar.SugarAnalytics;

/**
 * The game's event statistics, sent to Firebase analytics.
 */
public class Stats {
    public static void onEvent(String eventName) {
        // Null params logs the event with no parameters.
        onEvent(eventName, null);
    }

    public static void onEvent(String eventName, Bundle params) {
        SugarAnalytics.logEvent(eventName, params);
    }
}
