/*
 * Keeps one lifecycle-callback object per ad and tag in a static map, so a repeat register is
 * skipped and unregister can hand the application the exact object that was registered. Both
 * methods are synchronized on the class, which guards the shared map.
 */
package adapter.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers and unregisters, per ad and tag, activity lifecycle callbacks on the application that
 * log the activities created and destroyed meanwhile (adcore.ActivityCallbacks and
 * ads.ReceiverHelper are this helper).
 */
public final class ContextBinder {
    /**
     * Keys have the form tag + "@" + identity hash, for example "banner@1234". The identity hash
     * keys by ad instance even if the ad overrides hashCode.
     */
    private static final Map<String, Application.ActivityLifecycleCallbacks> registered = new HashMap<>();

    public static synchronized void register(ContextAware ad, Context context, String tag) {
        // A null context gives no application to register on, so nothing is recorded and a later
        // unregister finds no entry.
        if (context == null) return;
        String key = tag + "@" + System.identityHashCode(ad);
        // A second register for the same ad and tag does nothing, so activities are not logged
        // twice.
        if (registered.containsKey(key)) return;
        Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AdSdkLogger.logDebugWithTag(tag, "Activity created: " + activity.getClass().getName());
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AdSdkLogger.logDebugWithTag(tag, "Activity destroyed: " + activity.getClass().getName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        };
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(callbacks);
        // Recorded only after registration, so the map holds only callbacks the application
        // actually has.
        registered.put(key, callbacks);
    }

    public static synchronized void unregister(ContextAware ad, Context context, String tag) {
        // The entry is removed before the context check, so it is dropped even when the context is
        // null.
        Application.ActivityLifecycleCallbacks callbacks = registered.remove(tag + "@" + System.identityHashCode(ad));
        if (callbacks != null && context != null) {
            ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(callbacks);
        }
    }
}
