// Stand-in for PubMatic's OpenWrapSDK: logs the application info it is handed.
package com.pubmatic.sdk.common;

import android.util.Log;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

public final class OpenWrapSDK {

    private OpenWrapSDK() {
    }

    public static void setApplicationInfo(POBApplicationInfo info) {
        Log.d("OpenWrapSDK", "store URL " + info.getStoreURL());
    }
}
