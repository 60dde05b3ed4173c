/*
 * Application class that installs MultiDex right after the base context is attached. In onCreate
 * it calls the SafeDK bridge hook before the parent's setup, then runs initAdjust with a token for
 * the production environment.
 */
package com.welsalin.block99;

import android.content.Context;
import androidx.multidex.MultiDex;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import app.analytics.AdjustApplication;

public class GameApp extends AdjustApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/welsalin/block99/GameApp;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        initAdjust("YOUR_ADJUST_APP_TOKEN", "production");
    }
}
