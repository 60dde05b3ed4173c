// Stand-in for Amazon Publisher Services' AdRegistration: initialized once an app id is
// registered; logs the settings it is handed.
package com.amazon.device.ads;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public final class AdRegistration {

    private static final String TAG = "AdRegistration";
    private static String appId;

    private AdRegistration() {
    }

    /**
     * Only stores the id and returns nothing; real APS returns the AdRegistration and initializes
     * the SDK.
     */
    public static synchronized void getInstance(String id, Context context) {
        appId = id;
        Log.i(TAG, "registered app id " + id);
    }

    public static synchronized boolean isInitialized() {
        return appId != null && !appId.isEmpty();
    }

    public static void enableLogging(boolean enable) {
        Log.d(TAG, "logging " + enable);
    }

    public static void enableTesting(boolean enable) {
        Log.d(TAG, "testing " + enable);
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo info) {
        Log.d(TAG, "ad network " + info.getAdNetwork());
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        Log.d(TAG, "MRAID versions " + Arrays.toString(versions));
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        Log.d(TAG, "MRAID policy " + policy);
    }
}
