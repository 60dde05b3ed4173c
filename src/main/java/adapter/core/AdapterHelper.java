/*
 * Static helpers the adapters delegate to; versionOf returns the same fixed string whatever
 * adapter is passed, and AdMobBridge reports it as its SDK version.
 */
package adapter.core;

import android.content.Context;

public abstract class AdapterHelper {

    public static String versionOf(AdNetworkAdapter adapter) {
        return "PRILAREN-Game-Android 1.3.0.0-RC04-202502111600-SNAPSHOT";
    }

    public static void applyUserId(AdNetworkAdapter adapter, Context context, String userId) {
    }

    public static void applyAgeRestriction(AdNetworkAdapter adapter, Context context, int restriction) {
    }
}
