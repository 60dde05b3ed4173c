/*
 * Forwards ad revenue and named events to the Adjust SDK, and exposes the current Adjust
 * attribution as plain strings. trackAdRevenue copies known Bundle keys onto an AdjustAdRevenue
 * and adds partner parameters only for Max. It then turns the remaining keys into callback
 * parameters before sending. trackEvent first looks up the event's token from the AdSdkCore
 * analytics tracker and drops any event that has none.
 */
package com.adsdk.oxadjustplugin

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustEvent
import adapter.sdk.AdSdkCore

object OxAdjustPlugin {
    private const val PARAM_KEY_VALUE = "value"
    private const val PARAM_KEY_CURRENCY = "currency"
    private const val PARAM_KEY_AD_UNIT_IDENTIFIER = "adUnitIdentifier"
    private const val PARAM_KEY_NETWORK = "networkName"
    private const val PARAM_KEY_PLACEMENT = "placement"

    private const val PARAM_KEY_AD_FORMAT = "ad_format"
    private const val PARAM_KEY_AD_UNIT_ID = "ad_unit_id"

    private const val PARAM_KEY_ADFORMAT = "adformat"

    /**
     * Each attribution getter reads the default Adjust instance on every access. It yields an
     * empty string when there is no attribution yet or the field is null, so callers never receive
     * null.
     */
    val adidByAttribution: String
        get() {
            val attribution = Adjust.getDefaultInstance().attribution
            var adid = ""
            if (attribution != null) {
                adid = attribution.adid ?: ""
            }
            return adid
        }

    val campaignByAttribution: String
        get() {
            val attribution = Adjust.getDefaultInstance().attribution
            var campaign = ""
            if (attribution != null) {
                campaign = attribution.campaign ?: ""
            }
            return campaign
        }

    val networkByAttribution: String
        get() {
            val attribution = Adjust.getDefaultInstance().attribution
            var network = ""
            if (attribution != null) {
                network = attribution.network ?: ""
            }
            return network
        }

    var callback: Callback? = null

    fun trackAdRevenue(mediation: String, params: Bundle?) {
        // Any mediation value other than exactly "Max" (case-sensitive) is reported under the
        // AdMob source name.
        val revenue = AdjustAdRevenue(if (mediation == "Max") "applovin_max_sdk" else "admob_sdk")
        if (params != null) {
            // Revenue is set only when both value and currency are present; with just one of them
            // the record is sent without an amount.
            if (params.containsKey(PARAM_KEY_VALUE) && params.containsKey(PARAM_KEY_CURRENCY)) {
                revenue.setRevenue(params.getDouble(PARAM_KEY_VALUE), params.getString(PARAM_KEY_CURRENCY))
            }
            if (params.containsKey(PARAM_KEY_AD_UNIT_IDENTIFIER)) {
                revenue.setAdRevenueUnit(params.getString(PARAM_KEY_AD_UNIT_IDENTIFIER))
            }
            if (params.containsKey(PARAM_KEY_NETWORK)) {
                revenue.setAdRevenueNetwork(params.getString(PARAM_KEY_NETWORK))
            }
            if (params.containsKey(PARAM_KEY_PLACEMENT)) {
                revenue.setAdRevenuePlacement(params.getString(PARAM_KEY_PLACEMENT))
            }
            // For Max, adformat="BANNER" and adUnitIdentifier="u1" become partner parameters
            // ad_format="BANNER" and ad_unit_id="u1".
            if (params.containsKey(PARAM_KEY_ADFORMAT) && mediation == "Max") {
                revenue.addPartnerParameter(PARAM_KEY_AD_FORMAT, params.getString(PARAM_KEY_ADFORMAT))
            }
            if (params.containsKey(PARAM_KEY_AD_UNIT_IDENTIFIER) && mediation == "Max") {
                revenue.addPartnerParameter(PARAM_KEY_AD_UNIT_ID, params.getString(PARAM_KEY_AD_UNIT_IDENTIFIER))
            }
            // Every key except the five copied into dedicated fields becomes a callback parameter
            // in string form, so adformat is sent both as a partner and as a callback parameter.
            // Empty strings are dropped.
            for (key in params.keySet()) {
                if (PARAM_KEY_VALUE == key || PARAM_KEY_CURRENCY == key || PARAM_KEY_AD_UNIT_IDENTIFIER == key || PARAM_KEY_NETWORK == key || PARAM_KEY_PLACEMENT == key) {
                    continue
                }
                val value = params[key].toString()
                if (!TextUtils.isEmpty(value)) {
                    revenue.addCallbackParameter(key, value)
                }
            }
        }
        Adjust.trackAdRevenue(revenue)
    }

    fun trackEvent(event: String, valueEventParams: Bundle?) {
        // Returns silently when the tracker, its tokens or the token map is missing or empty; only
        // a name absent from a non-empty map is logged.
        val tokens = AdSdkCore.getInstance().analyticsTracker?.adjustTokens ?: return
        val tokenMap = tokens.adjustTokenMap
        if (tokenMap.isEmpty()) {
            return
        }
        val eventToken = tokenMap[event]
        if (TextUtils.isEmpty(eventToken)) {
            Log.w("OxAdSdk", "The token of event " + event + " isn't provided." +
                    "So it will not be tracked to Adjust")
            return
        }
        val adjustEvent = AdjustEvent(eventToken)
        if (valueEventParams != null) {
            // Records whether value and currency went into the revenue, which decides whether
            // those two keys are left out of the callback parameters.
            val trackedValue: Boolean
            if (valueEventParams.containsKey(PARAM_KEY_VALUE) && valueEventParams.containsKey(PARAM_KEY_CURRENCY)) {
                adjustEvent.setRevenue(valueEventParams.getDouble(PARAM_KEY_VALUE), valueEventParams.getString(PARAM_KEY_CURRENCY))
                trackedValue = true
            } else {
                trackedValue = false
            }
            // For {value=0.5, currency="USD", level=3} this sends revenue 0.5 USD plus callback
            // level="3"; without currency, both value="0.5" and level="3" become callback
            // parameters.
            for (key in valueEventParams.keySet()) {
                if (trackedValue && (PARAM_KEY_VALUE == key || PARAM_KEY_CURRENCY == key)) {
                    continue
                }
                val value = "" + valueEventParams[key]
                if (!TextUtils.isEmpty(value)) {
                    adjustEvent.addCallbackParameter(key, value)
                }
            }
        }
        Adjust.trackEvent(adjustEvent)
    }
}
