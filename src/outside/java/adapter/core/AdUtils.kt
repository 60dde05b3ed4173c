/*
 * Helpers for the AdMob custom-event adapters: building an AdError with a fixed domain, and
 * reading the placement id from the JSON server parameter.
 */
package adapter.core

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdConfiguration
import com.google.android.gms.ads.mediation.MediationConfiguration

import org.json.JSONObject

fun createAdError(errorCode: Int, errorMessage: String) = AdError(errorCode, errorMessage, "com.adsdk.customadapters.admob.admob2admob")

fun MediationAdConfiguration.parsePlacementId(): String = serverParameters
  .getString(MediationConfiguration.CUSTOM_EVENT_SERVER_PARAMETER_FIELD).let { param ->
    if (param != null) {
      // Gives an empty string when the parameter is missing, is not JSON or lacks "placementId",
      // so callers test for empty.
      return try {
        JSONObject(param).getString("placementId")
      } catch (e: Exception) {
        ""
      }
    } else {
      return ""
    }
  }
