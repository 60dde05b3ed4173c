/*
 * Wraps the APS adapter's singleton so every load call and every "should load" query goes through
 * one lazily created manager, catching any Throwable so that adapter failures are only logged and
 * never reach the caller. The load methods hand the caller's Callback straight to the adapter. The
 * query methods report false whenever the adapter throws.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;

import com.prilaren.amazon.adapter.OxApsManager;

import adapter.core.AdSdkLogger;

public class ApsAdManager {

    // 单例实现
    private static volatile ApsAdManager instance;
    
    private ApsAdManager() {
    }

    /**
     * Double-checked locking: the volatile field means a thread that skips the lock sees a fully
     * constructed instance.
     */
    public static ApsAdManager getInstance() {
        if (instance == null) {
            synchronized (ApsAdManager.class) {
                if (instance == null) {
                    instance = new ApsAdManager();
                }
            }
        }
        return instance;
    }

    public void initialize(Activity activity) {        
        try {
            OxApsManager.INSTANCE.initApsSdk(activity);
        } catch (Throwable e) {
            AdSdkLogger.logError("Internal error in ApsAdManager:" + e);
        }
    }

    public void loadBannerAd(Context context, Callback callback) {
        try {
            // This method never invokes the callback itself, so when the adapter throws, the
            // caller hears nothing through it unless the adapter already called it.
            OxApsManager.INSTANCE.loadApsBannerAd(context,callback);
        } catch (Throwable e) {
            AdSdkLogger.logError("Internal error in ApsAdManager:" + e);
        }
    }

    public void loadInterstitialAd(Context context, Callback callback) {
        try {
            OxApsManager.INSTANCE.loadApsInterstitialAd(context,callback);
        } catch (Throwable e) {
            AdSdkLogger.logError("Internal error in ApsAdManager:" + e);
        }
    }

    public void loadRewardedAd(Context context, Callback callback) {
        try {
            OxApsManager.INSTANCE.loadApsRewardAd(context,callback);
        } catch (Throwable e) {
            AdSdkLogger.logError("Internal error in ApsAdManager:" + e);
        }
    }
    
    public boolean shouldLoadBanner(Context context) {
        try {
            return OxApsManager.INSTANCE.shouldLoadApsBanner(context);
        } catch (Throwable e) {
            AdSdkLogger.logError("Internal error in ApsAdManager:" + e);
        }
        
        // Reached only when the adapter threw, so a failure reads as "do not load".
        return false;
    }

    public boolean shouldLoadInterstitial(Context context) {
        try {
            return OxApsManager.INSTANCE.shouldLoadApsInterstitial(context);
        } catch (Throwable e) {
            AdSdkLogger.logError("Internal error in ApsAdManager:" + e);
        }
        
        return false;
    }

    public boolean shouldLoadRewarded(Context context) {
        try {
            return OxApsManager.INSTANCE.shouldLoadApsRewarded(context);
        } catch (Throwable e) {
            AdSdkLogger.logError("Internal error in ApsAdManager:" + e);
        }
        
        return false;
    }
    
}
