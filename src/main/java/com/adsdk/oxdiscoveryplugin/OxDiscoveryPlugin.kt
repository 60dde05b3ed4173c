/*
 * Routes analytics calls to shared singletons: remote-config reads go to the registered callback,
 * impression revenue to AdRevenueTracker, events to DiscoveryBridge and revenue events to
 * AdjustBridge. Each impression logger needs a non-null context, and it calls
 * AdRevenueSetup.initialize before every tracking call.
 */
package com.adsdk.oxdiscoveryplugin

import android.content.Context
import android.os.Bundle
import android.util.Log
import app.ads2.KeywordManager
import app.analytics2.AdjustBridge
import app.analytics2.DiscoveryBridge
import revenue.AdRevenueSetup
import app.revenue.AdRevenueTracker

object OxDiscoveryPlugin {
    var callback: Callback? = null

    /**
     * Falls back to defaultValue both when no callback is registered and when the callback itself
     * returns null.
     */
    fun getRcDouble(key: String, defaultValue: Double): Double {
        return callback?.getRcDouble(key, defaultValue) ?: defaultValue
    }

    fun logAdmobImpressionRevenue(context: Context?, adSourceName: String?, adUnitId: String?, adFormat: String?, networkName: String?, valueMicros: Long, precisionType: Int, coreLevel: Int) {
        if (context == null) {
            Log.e("OxAdSdk", "Try to track value event but context is null")
            return
        }

        AdRevenueSetup.initialize(context)
        AdRevenueTracker.trackAdmobImpression(context, adSourceName, adUnitId, adFormat, networkName, valueMicros, precisionType, coreLevel)
    }

    fun logMaxImpressionRevenue(context: Context?, defaultPlacement: String?, revenue: Double, countryCode: String?, adUnitId: String?, networkName: String?, networkPlacement: String?, creativeId: String?,
                                placementName: String?, adFormat: String?, coreLevel: Int) {
        if (context == null) {
            Log.e("OxAdSdk", "Try to track value event but context is null")
            return
        }
        AdRevenueSetup.initialize(context)
        AdRevenueTracker.trackMaxImpression(context, defaultPlacement, revenue, countryCode, adUnitId, networkName, networkPlacement, creativeId, placementName, adFormat, coreLevel)
    }

    /**
     * Only levels 1 and 2 reach KeywordManager; any other value, including 0 or 3, is ignored.
     */
    fun onDailyLevelChanged(currentDailyLevel: Int) {
        when (currentDailyLevel) {
            1 -> KeywordManager.getInstance().setDailyLevel(1)
            2 -> KeywordManager.getInstance().setDailyLevel(2)
        }
    }

    fun trackEvent(context: Context, eventName: String, params: Bundle) {
        // The campaign is refreshed before the event is forwarded, together with the placement
        // flags that AdRevenueTracker derives from the event name.
        KeywordManager.getInstance().updateCampaign()
        DiscoveryBridge.getInstance().onEventTracked(eventName, AdRevenueTracker.getPlacementFlags(eventName), params)
    }

    fun trackEventRevenue(mediation: String, params: Bundle) {
        AdjustBridge.getInstance().trackAdRevenue(mediation, params)
    }
}
