/*
 * Reads Firebase remote config and logs Firebase analytics events for the engine.
 */
package com.teltano.sugar;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.analytics.AdjustApplication;

/**
 * The engine's Firebase helpers: remote-config values and analytics events.
 */
public class SugarAnalytics {
    /**
     * The remote long is cast to int, so a value outside int range wraps.
     */
    public static int getConfigInt(String key) {
        return (int) FirebaseRemoteConfig.getInstance().getLong(key);
    }

    public static void logEvent(String eventName, Bundle params) {
        FirebaseAnalytics.getInstance(AdjustApplication.getInstance()).logEvent(eventName, params);
    }
}
