/*
 * Application base class that installs MultiDex when the base context is attached, keeps itself in
 * a static field from onCreate, and lets subclasses start the Adjust SDK. A subclass either calls
 * initAdjust with a token and environment, or fills an AdjustConfigHolder and calls startAdjust.
 * startAdjust builds the SDK config, adds the Facebook app id read from manifest meta-data, starts
 * the SDK and registers callbacks that forward activity resume and pause to it. getInstance
 * returns null until onCreate has run.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.teltano.stats.Stats;

public abstract class AdjustApplication extends MultiDexApplication {
    /**
     * Set in onCreate and null before that; FacebookEvents checks for that null before building
     * its logger.
     */
    private static AdjustApplication instance;

    public static Application getInstance(){
        return instance;
    }

    private String getFacebookAppId(){
        try {
            // Any failure ends in the catch and yields an empty id, including a missing package
            // entry or a manifest with no meta-data (metaData null).
            ApplicationInfo appInfos = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            return appInfos.metaData.getString("com.facebook.sdk.ApplicationId");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so that secondary dex files can be loaded by the time
        // application code runs.
        MultiDex.install(this);
    }

    protected void initAdjust(String adjustToken, String environment) {
        AdjustConfigHolder config = new AdjustConfigHolder();
        config.appToken = adjustToken;
        config.environment = environment;
        startAdjust(config);
    }

    protected void startAdjust(final AdjustConfigHolder config) {
        AdjustConfig adjustConfig = new AdjustConfig(this, config.appToken, config.environment);
        adjustConfig.setPreinstallTrackingEnabled(config.preinstallTrackingEnabled);
        if(config.deeplinkEnabled){
            // Captured once when startAdjust runs, and the listener measures from this point; for
            // example, a link delivered 2500 ms later logs a duration of 2.5.
            final long startTime = System.currentTimeMillis();
            adjustConfig.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener() {
                @Override
                public boolean launchReceivedDeeplink(Uri deeplink) {
                    double duration = (System.currentTimeMillis() - startTime) / 1000.0;
                    Bundle data = new Bundle();
                    data.putDouble("duration", duration);
                    Stats.onEvent("Adjust_deeplink_received", data);
                    // Returning true lets the SDK go on and open the deeplink once the event has
                    // been logged.
                    return true;
                }
            });
        }
        adjustConfig.setFbAppId(getFacebookAppId());
        Adjust.onCreate(adjustConfig);
        // Lets Adjust see resume and pause for every activity; those are the only two callbacks
        // that do anything.
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing AdjustApplication. Both flags
     * default to off, so startAdjust sets no deeplink listener unless deeplinkEnabled is set.
     */
    public class AdjustConfigHolder {
        public String environment;
        public String appToken;
        public boolean preinstallTrackingEnabled = false;
        public boolean deeplinkEnabled = false;
    }

    private static final class AdjustLifecycleCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
        }
    }
}
