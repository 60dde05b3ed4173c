/*
 * Builds Yandex ad requests from a Google mediation configuration. Both builders attach the
 * adapter parameters and use the key names of the mediation extras as context tags. The general
 * request also pushes the child-directed tag into the static MobileAds age-restriction setting.
 */
package adapter.meta

import com.google.android.gms.ads.RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE
import com.google.android.gms.ads.RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.MobileAds
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration

internal class AdRequestFactory {
    private val parametersProvider = AdapterInfo()

    fun createAdRequest(
        mediationAdRequest: MediationConfigWrapper,
    ): AdRequest {
        val adParameters = AdapterInfo.getAdapterParams()

        return AdRequest.Builder().apply {
            setParameters(adParameters)
            // Any other tag value leaves the MobileAds setting unchanged. Because that setting is
            // static, a value set here stays in force for later requests too.
            when (mediationAdRequest.getTaggedForChildDirectedTreatment()) {
                TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE -> {
                    MobileAds.setAgeRestrictedUser(false)
                }
                TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE -> {
                    MobileAds.setAgeRestrictedUser(true)
                }
            }
            // Only the extras' keys become tags; their values are not sent.
            mediationAdRequest.getMediationExtrasKeys()?.let { keys ->
                setContextTags(keys.toList())
            }
        }.build()
    }

    fun createNativeAdRequest(
        adRequestWrapper: MediationConfigWrapper,
        adUnitId: String,
    ): NativeAdRequestConfiguration {
        return NativeAdRequestConfiguration.Builder(adUnitId)
            .setParameters(AdapterInfo.getAdapterParams())
            .setContextTags(adRequestWrapper.getMediationExtrasKeys().orEmpty().toList())
            .build()
    }
}
