// Stand-in for SafeDK's DexBridge: told when the application class starts its onCreate.
package com.safedk.android.internal;

import android.content.Context;
import android.util.Log;

public final class DexBridge {

    private DexBridge() {
    }

    public static void appClassOnCreateBefore(Context context) {
        Log.d("SafeDK", "appClassOnCreateBefore " + context.getPackageName());
    }
}
