package com.welsalin.ads;

import android.content.Context;

/**
 * Starts the house ads: once init has run, AdManager's fallback banner and full-screen ad are ready.
 */
public class AdsInitializer {
    /**
     * A null appName leaves the house ads not ready.
     */
    public static void init(Context context, String appName) {
        AdManager.init(appName);
    }
}
