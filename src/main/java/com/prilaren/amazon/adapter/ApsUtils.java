package com.prilaren.amazon.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the APS settings from the app's manifest meta-data.
 */
public class ApsUtils {

    /**
     * The meta-data value under key, or null when it or the meta-data is missing.
     */
    public static Object loadDefaultsFromMetadata(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData.get(key) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
