// Stand-in for Firebase Crashlytics: keeps and logs the custom keys it is handed.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final Map<String, String> customKeys = new ConcurrentHashMap<>();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /**
     * Keys are only kept in memory and logged here, whereas Crashlytics attaches them to crash
     * reports.
     */
    public void setCustomKey(String key, String value) {
        customKeys.put(key, String.valueOf(value));
        Log.d("FirebaseCrashlytics", "setCustomKey " + key + "=" + value);
    }

    public void setCustomKey(String key, int value) {
        setCustomKey(key, String.valueOf(value));
    }
}
