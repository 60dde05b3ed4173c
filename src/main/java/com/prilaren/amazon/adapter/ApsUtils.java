package com.prilaren.amazon.adapter;

import android.content.Context;
import android.os.Bundle;

import util.DeviceInfo;

/**
 * Reads the APS settings from the app's manifest meta-data.
 */
public class ApsUtils {

    /**
     * The meta-data value under key, or null when it or the meta-data is missing.
     */
    public static Object loadDefaultsFromMetadata(Context context, String key) {
        Bundle metaData = DeviceInfo.getMetaData(context);
        // Returned untyped, because a manifest value may be a String, Integer, Boolean or Float.
        return metaData != null ? metaData.get(key) : null;
    }
}
