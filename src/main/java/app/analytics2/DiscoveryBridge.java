/*
 * Singleton that fans one analytics event out to several trackers chosen by a bit mask, and
 * forwards AdMob and Max impression revenue to OxDiscoveryPlugin with the context taken from
 * AdSdkCore. onEventTracked hands the event to AdEventTracker first, then to each tracker whose
 * bit is set. Every method catches Throwable and only logs it.
 */
package app.analytics2;

import android.os.Bundle;

import com.adsdk.oxdiscoveryplugin.OxDiscoveryPlugin;

import adapter.core.AdEventTracker;
import adapter.core.FacebookTracker;
import adapter.core.Analytics;
import adapter.core.AdSdkLogger;
import adapter.core.PluginTracker;

import adapter.sdk.AdSdkCore;

public class DiscoveryBridge {
    /**
     * Volatile for the same double-checked locking that getInstance uses.
     */
    public static volatile DiscoveryBridge instance;

    public static DiscoveryBridge getInstance() {
        if (instance == null) {
            synchronized (DiscoveryBridge.class) {
                if (instance == null) {
                    instance = new DiscoveryBridge();
                }
            }
        }
        return instance;
    }

    /**
     * @param eventName     事件名称
     * @param platformValue 平台值
     * @param params        事件参数
     * <p>
     * 根据平台值4,2,1,8传入对应的平台值.
     * <p>
     * 当平台值是多个时也支持传入多个,比如3,传入包含Facebook和Firebase
     */
    public void onEventTracked(String eventName, int platformValue, Bundle params) {
        try {
            AdSdkLogger.logDebug("onEventTracked eventName = " + eventName);
            AdSdkLogger.logDebug("onEventTracked platformValue = " + platformValue);
            // AdEventTracker receives the event whatever the mask, including 0.
            AdEventTracker.dispatchEvent(eventName, params);
            // 8 + 4 + 2 + 1 = 15 全打点
            // 2 + 1 = 3 打点Facebook和Firebase
            // 1 = 1 打点Firebase
            // 2 = 2 打点Facebook

            // Adjust(8)
            if ((platformValue & 8) == 8) {
                AdjustBridge.getInstance().trackEvent(eventName, params);
            }

            // Pluto(4)
            if ((platformValue & 4) == 4) {
                PluginTracker.getInstance().trackEvent(eventName, params);
            }

            // Facebook(2)
            if ((platformValue & 2) == 2) {
                FacebookTracker.getInstance().trackEvent(eventName, params);
            }

            // Firebase(1)
            if ((platformValue & 1) == 1) {
                Analytics.getInstance().trackEvent(eventName, params);
            }
        } catch (Throwable throwable) {
            AdSdkLogger.logError("Internal error in OxDiscoveryPlugin：" + throwable);
        }
    }

    /**
     * 上报Admob收入
     */
    public void trackAdmobRevenue(String adSourceName, String adUnitId,
                                  String adFormat, String networkName, long valueMicros, int precisionType, int coreLevel) {
        try {
            // valueMicros and precisionType are passed on as given; the context is read from the
            // AdSdkCore singleton at call time.
            OxDiscoveryPlugin.INSTANCE.logAdmobImpressionRevenue(AdSdkCore.getInstance().getContext(), adSourceName, adUnitId, adFormat, networkName, valueMicros, precisionType, coreLevel);
        } catch (Throwable throwable) {
            AdSdkLogger.logError("Internal error in OxDiscoveryPlugin：" + throwable);
        }
    }

    /**
     * 上报Max收入
     */
    public void trackMaxRevenue(String defaultPlacement, double revenue, String countryCode, String adUnitId,
                                String networkName, String networkPlacement, String creativeId, String placementName, String adFormat, int coreLevel) {
        try {
            // A failure here is logged and not rethrown, so the caller cannot tell that the
            // revenue report was lost.
            OxDiscoveryPlugin.INSTANCE.logMaxImpressionRevenue(AdSdkCore.getInstance().getContext(), defaultPlacement, revenue, countryCode, adUnitId, networkName, networkPlacement, creativeId, placementName, adFormat, coreLevel);
        } catch (Throwable throwable) {
            AdSdkLogger.logError("Internal error in OxDiscoveryPlugin：" + throwable);
        }

    }

}
