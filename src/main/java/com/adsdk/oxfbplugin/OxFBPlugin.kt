/*
 * Sends events to the Facebook SDK through a new AppEventsLogger on each call, after checking for
 * a context and an initialized SDK. The ad impression revenue event is rewritten as a purchase,
 * and every other name is logged unchanged with its Bundle.
 */
package com.adsdk.oxfbplugin

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import java.math.BigDecimal
import java.util.Currency

object OxFBPlugin {
    private const val EVENT_AD_IMPRESSION_REVENUE = "Ad_Impression_Revenue"
    private const val PARAM_KEY_AD_UNIT_IDENTIFIER = "adUnitIdentifier"
    private const val PARAM_KEY_REVENUE = "revenue"
    private const val PARAM_KEY_CURRENCY = "currency"

    fun trackEvent(context: Context?, eventName: String, params: Bundle?) {
        if (context == null) {
            Log.e("OxAdSdk", "Try to track facebook event but context is null")
            return
        }
        if (!FacebookSdk.isInitialized()) {
            Log.e("OxAdSdk", "Try to track facebook event when facebook not initialized")
            return
        }
        val logger: AppEventsLogger = AppEventsLogger.newLogger(context)
        // For {revenue=0.02, adUnitIdentifier="u1"}, this logs a purchase of 0.02 in the default
        // currency USD with fb_content_id="u1". A missing revenue becomes 0.0, and a null Bundle
        // sends nothing.
        if (EVENT_AD_IMPRESSION_REVENUE == eventName) {
            if (params == null) {
                return
            }
            val facebookAdValueParams = Bundle()
            val currency = params.getString(PARAM_KEY_CURRENCY, "USD")
            facebookAdValueParams.putString("fb_currency", currency)
            facebookAdValueParams.putString("fb_content_type", "product")
            facebookAdValueParams.putString("fb_content_id", params.getString(PARAM_KEY_AD_UNIT_IDENTIFIER))
            logger.logPurchase(BigDecimal.valueOf(params.getDouble(PARAM_KEY_REVENUE, 0.0)), Currency.getInstance(currency), facebookAdValueParams)
        } else {
            logger.logEvent(eventName, params)
        }
    }
}
