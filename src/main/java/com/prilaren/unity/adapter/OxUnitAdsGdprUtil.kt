/*
 * Sends a Unity Ads GDPR consent flag through MetaData and records in SharedPreferences that a
 * value was written. Consent defaults to false only until any value has been recorded.
 */
package com.prilaren.unity.adapter

import android.content.Context
import com.unity3d.ads.metadata.MetaData

object OxUnitAdsGdprUtil {
    private const val SP_FILE_NAME = "PrilaRen_pref_unity_ads_gdpr"
    private const val KEY_HAS_SET = "has_set"

    @Synchronized
    fun initUnityAdsGdprConsentIfShould(context: Context) {
        // Both methods lock the same object, so this check cannot interleave with an explicit
        // consent write.
        if (!context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_HAS_SET, false)
        ) {
            setUnityAdsGdprConsent(context, false)
        }
    }

    @Synchronized
    fun setUnityAdsGdprConsent(context: Context, consent: Boolean) {
        val metaData = MetaData(context)
        metaData["gdpr.consent"] = consent
        metaData.commit()
        context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_HAS_SET, true).apply()
    }
}
