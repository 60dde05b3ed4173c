// Stand-in for the Adjust SDK: keeps the config it was started with, follows the session through
// resume and pause, and logs each event, subscription and ad revenue it is handed.
package com.adjust.sdk;

import android.util.Log;

public final class Adjust {

    private static final String TAG = "Adjust";
    private static final AdjustInstance DEFAULT_INSTANCE = new AdjustInstance();

    private Adjust() {
    }

    public static AdjustInstance getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void onCreate(AdjustConfig config) {
        DEFAULT_INSTANCE.config = config;
        Log.i(TAG, "onCreate appToken=" + config.appToken + " environment=" + config.environment);
    }

    public static void onResume() {
        DEFAULT_INSTANCE.sessionActive = true;
        Log.d(TAG, "onResume");
    }

    public static void onPause() {
        DEFAULT_INSTANCE.sessionActive = false;
        Log.d(TAG, "onPause");
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "trackEvent " + event);
    }

    public static void trackPlayStoreSubscription(AdjustPlayStoreSubscription subscription) {
        Log.i(TAG, "trackPlayStoreSubscription " + subscription);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        Log.i(TAG, "trackAdRevenue " + adRevenue);
    }
}
