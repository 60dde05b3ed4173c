/*
 * Lazily created singleton that forwards attribution queries and event and ad-revenue reports to
 * OxAdjustPlugin.INSTANCE. Every method logs a debug line, makes one plugin call and catches any
 * Throwable, logging it as an error instead of passing it to the caller.
 */
package app.analytics2;

import android.os.Bundle;

import com.adsdk.oxadjustplugin.OxAdjustPlugin;

import adapter.core.AdSdkLogger;

public class AdjustBridge {

    /**
     * Volatile so that a thread reading a non-null instance outside the lock sees a fully
     * constructed object.
     */
    public static volatile AdjustBridge instance;

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from each creating an instance.
     */
    public static AdjustBridge getInstance() {
        if (instance == null) {
            synchronized (AdjustBridge.class) {
                if (instance == null) {
                    instance = new AdjustBridge();
                }
            }
        }
        return instance;
    }

    /**
     * 获取adid
     */
    public String getAdid() {
        AdSdkLogger.logDebug("getAdidByAttribution");
        try {
            return OxAdjustPlugin.INSTANCE.getAdidByAttribution();
        } catch (Throwable throwable) {
            AdSdkLogger.logError("Internal error in OxAdjustPlugin：" + throwable);
            // Null here means the plugin call failed, so callers of the three getters must handle
            // null.
            return null;
        }
    }

    /**
     * 获取广告系列
     */
    public String getCampaign() {
        AdSdkLogger.logDebug("getCampaignByAttribution");
        try {
            return OxAdjustPlugin.INSTANCE.getCampaignByAttribution();
        } catch (Throwable throwable) {
            AdSdkLogger.logError("Internal error in OxAdjustPlugin：" + throwable);
            return null;
        }
    }

    /**
     * 获取广告平台
     */
    public String getNetwork() {
        AdSdkLogger.logDebug("getNetworkByAttribution");
        try {
            return OxAdjustPlugin.INSTANCE.getNetworkByAttribution();
        } catch (Throwable throwable) {
            AdSdkLogger.logError("Internal error in OxAdjustPlugin：" + throwable);
            return null;
        }
    }

    /**
     * 上报事件
     *
     * @param eventName 事件名称
     * @param params    事件参数
     */
    public void trackEvent(String eventName, Bundle params) {
        AdSdkLogger.logDebug("trackEvent eventName : " + eventName);
        try {
            OxAdjustPlugin.INSTANCE.trackEvent(eventName, params);
        } catch (Throwable throwable) {
            AdSdkLogger.logError("Internal error in OxAdjustPlugin：" + throwable);
        }
    }


    /**
     * 上报广告收入
     *
     * @param mediation 广告聚合平台
     * @param params    事件参数
     */
    public void trackAdRevenue(String mediation, Bundle params) {
        AdSdkLogger.logDebug("trackAdRevenue");
        try {
            OxAdjustPlugin.INSTANCE.trackAdRevenue(mediation, params);
        } catch (Throwable throwable) {
            AdSdkLogger.logError("Internal error in OxAdjustPlugin：" + throwable);
        }
    }

}
