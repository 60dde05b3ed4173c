// Stand-in for the Facebook SDK's FacebookSdk: initialized from the app id in the manifest's
// "com.facebook.sdk.ApplicationId" meta-data (FacebookInitProvider does it at process start).
package com.facebook;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public final class FacebookSdk {

    private static volatile String applicationId;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        Bundle metaData;
        try {
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            metaData = null;
        }
        Object id = metaData == null ? null : metaData.get("com.facebook.sdk.ApplicationId");
        if (id == null || TextUtils.isEmpty(id.toString())) {
            throw new IllegalStateException("A valid Facebook app id must be set in the AndroidManifest.xml");
        }
        applicationId = id.toString();
    }

    public static boolean isInitialized() {
        return applicationId != null;
    }

    public static String getApplicationId() {
        // Before sdkInitialize succeeds this gives null, where the real getApplicationId throws
        // because the SDK is not initialized.
        return applicationId;
    }
}
