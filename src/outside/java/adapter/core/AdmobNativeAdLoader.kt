/*
 * Loads a native ad from Google Mobile Ads and reports it to the mediation layer. loadAd checks
 * the placement ID, then builds an AdLoader. Its native-ad handler wraps each loaded ad in a
 * NativeAdMapper and passes that to onSuccess, while its listener relays load failures, clicks and
 * impressions. The callback returned by onSuccess is stored in nativeAdCallback, so clicks and
 * impressions reach the mediation layer only after a successful load. The class extends
 * UnifiedNativeAdMapper itself but hands a separate mapper to onSuccess.
 */
package adapter.core

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

internal class AdmobNativeAdLoader(
    private val adConfiguration: MediationNativeAdConfiguration,
    private val adLoadCallback: MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback>,
) : UnifiedNativeAdMapper() {
    private val context: Context
        get() = adConfiguration.context

    private val placementId: String
        get() = adConfiguration.parsePlacementId()

    /**
     * Null until onNativeAdLoaded runs, so clicks or impressions reported earlier are dropped.
     */
    private var nativeAdCallback: MediationNativeAdCallback? = null

    fun loadAd() {
        // A null or empty placement ID fails the load with code 101 before any loader is built.
        if (TextUtils.isEmpty(placementId)) {
            val adError = createAdError(
                101,
                "Failed to load interstitial ad from Admob. Missing or invalid Placement ID.",
            )
            Log.e("AdmobMediationAdapter", adError.toString())
            adLoadCallback.onFailure(adError)
            return
        }
        // Default NativeAdOptions and an empty AdRequest are used, so nothing from the mediation
        // configuration besides the context and placement ID reaches the request.
        val adLoader = AdLoader.Builder(context, placementId)
            .forNativeAd(this::onNativeAdLoaded)
            .withAdListener(
                object : AdListener() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Log.d("AdmobMediationAdapter", adError.toString())
                        adLoadCallback.onFailure(adError)
                    }

                    override fun onAdClicked() {
                        Log.d("AdmobMediationAdapter", "Ad was clicked")
                        nativeAdCallback?.reportAdClicked()
                    }

                    override fun onAdImpression() {
                        Log.d("AdmobMediationAdapter", "Ad recorded an impression.")
                        nativeAdCallback?.reportAdImpression()
                    }
                },
            )
            .withNativeAdOptions(
                NativeAdOptions.Builder().build(),
            )
            .build()

        adLoader.loadAd(AdRequest.Builder().build())
    }

    private fun onNativeAdLoaded(ad: NativeAd) {
        Log.d("AdmobMediationAdapter", "Ad was loaded.")
        // The mapper builds its media and AdChoices views with the configuration's context.
        val mapper = NativeAdMapper(ad, context)
        nativeAdCallback = adLoadCallback.onSuccess(mapper)
    }
}
