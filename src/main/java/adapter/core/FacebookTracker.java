/*
 * Shared, lazily created wrapper that forwards events with AdSdkCore's current context to
 * OxFBPlugin; any Throwable from the plugin is logged through AdSdkLogger and not passed to the
 * caller.
 */
package adapter.core;

import android.os.Bundle;

import com.adsdk.oxfbplugin.OxFBPlugin;

import adapter.sdk.AdSdkCore;

public class FacebookTracker {

    public static volatile FacebookTracker instance;

    public static FacebookTracker getInstance() {
        if (instance == null) {
            synchronized (FacebookTracker.class) {
                if (instance == null) {
                    instance = new FacebookTracker();
                }
            }
        }
        return instance;
    }

    public void trackEvent(String eventName, Bundle params) {
        try {
            OxFBPlugin.INSTANCE.trackEvent(AdSdkCore.getInstance().getContext(), eventName, params);
        } catch (Throwable e) {
            AdSdkLogger.logError("Internal error in OxFBPlugin, Error: " + e);
        }
    }
}
