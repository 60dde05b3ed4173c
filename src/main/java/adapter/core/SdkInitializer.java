package adapter.core;

import android.app.Application;

import adapter.sdk.AdSdkCore;
import app.ads2.KeywordManager;

/**
 * Ad SDK start at process start (called by OxInitProvider): loads the stored game level and
 * keywords, gives PubMatic the app's store URL, sets Unity Ads' default GDPR consent and starts the
 * network of the stored mediation.
 */
public abstract class SdkInitializer {

    public static void initialize(Application application) {
        GameLevelStore.getInstance().init(application);
        KeywordManager.getInstance().load(application);
        PubMaticBridge.getInstance().initialize(application);
        UnityAdsBridge.getInstance().initialize(application);
        // Started after the level, keywords, PubMatic and Unity Ads setup. The null listener means
        // nothing is told when the network finishes.
        AdSdkCore.getInstance().initialize(application, null);
    }
}
