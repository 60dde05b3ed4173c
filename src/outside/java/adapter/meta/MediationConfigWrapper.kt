/*
 * Exposes only the two parts of a Google mediation configuration that the request factories read:
 * the key set of the mediation extras and the child-directed treatment tag.
 */
package adapter.meta

import com.google.android.gms.ads.mediation.MediationAdConfiguration

internal class MediationConfigWrapper(
    private val mediationBannerAdConfiguration: MediationAdConfiguration,
) {
    fun getMediationExtrasKeys(): Set<String>? {
        return mediationBannerAdConfiguration.mediationExtras.keySet()
    }

    fun getTaggedForChildDirectedTreatment(): Int {
        return mediationBannerAdConfiguration.taggedForChildDirectedTreatment()
    }
}
