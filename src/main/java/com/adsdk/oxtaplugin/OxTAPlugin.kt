/*
 * Sends events to ThinkingAnalytics through an SDK instance created lazily on the first call from
 * two AndroidManifest meta-data values. If either value is missing, the call logs and returns
 * without creating the instance, so a later call tries again. With a Bundle, only adformat,
 * placement and revenue are tracked as event properties, and lt_ad_value is then set as a user
 * property. Without a Bundle, the event is tracked with no properties.
 */
package com.adsdk.oxtaplugin

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import cn.thinkingdata.analytics.TDConfig
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK
import org.json.JSONException
import org.json.JSONObject
import util.putValue

object OxTAPlugin {
    private const val TAG = "OxAdSdk"

    private const val METADATA_OX_TA_APP_ID = "ox.ta.app.id"
    private const val METADATA_OX_TA_SERVER_URL = "ox.ta.server.url"

    private var taSdkInstance: ThinkingAnalyticsSDK? = null

    private fun bundle2Json(bundle: Bundle): JSONObject {
        val json = JSONObject()
        for (key in bundle.keySet()) {
            json.putValue(key, bundle[key])
        }
        return json
    }

    /**
     * Returns null when the application has no meta-data block or the key is absent.
     */
    private fun getStringMetadata(context: Context, key: String): String? {
        val applicationInfo = context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )
        return applicationInfo.metaData?.getString(key)
    }

    fun trackEvent(context: Context?, eventName: String, params: Bundle?) {
        if (context == null) {
            Log.e(TAG, "Try to track facebook event but context is null")
            return
        }

        // The instance is cached in taSdkInstance, so the manifest is read only until creation
        // succeeds.
        if (taSdkInstance == null) {
            val appId = getStringMetadata(context, METADATA_OX_TA_APP_ID)
            val serverUrl = getStringMetadata(context, METADATA_OX_TA_SERVER_URL)
            if (appId.isNullOrEmpty()) {
                Log.e(TAG, "Metadata $METADATA_OX_TA_APP_ID not found in AndroidManifest.xml")
                return
            }
            if (serverUrl.isNullOrEmpty()) {
                Log.e(TAG, "Metadata $METADATA_OX_TA_SERVER_URL not found in AndroidManifest.xml")
                return
            }
            val config = TDConfig.getInstance(context, appId, serverUrl)
            taSdkInstance = ThinkingAnalyticsSDK.sharedInstance(config)
        }

        // Build the event properties from the Bundle
        val properties = JSONObject()
        if (params != null) {
            try {
                // Absent keys still pass through: a missing string gives null, which
                // JSONObject.put drops, and a missing double gives 0.0, so revenue is always
                // present.
                properties.put("adformat", params.getString("adformat"))
                properties.put("placement", params.getString("placement"))
                properties.put("revenue", params.getDouble("revenue"))

                taSdkInstance?.track(eventName, properties)

                // The user property is set only after track. A JSONException from any put skips
                // the rest of the block, including the track call when it comes from one of the
                // first three puts.
                val userSetJson = JSONObject()
                userSetJson.put("lt_ad_value", params.getDouble("lt_ad_value"))
                taSdkInstance?.user_set(userSetJson)

            } catch (e: JSONException) {
                Log.d(TAG, e.message.toString())
            }
        } else {
            taSdkInstance?.track(eventName, properties)
        }
    }
}
