/*
 * Adapts a Google Mobile Ads interstitial to the mediation interstitial contract. loadAd validates
 * the placement ID and requests an ad. On success it stores the ad, hands itself to the load
 * callback and keeps the event callback that onSuccess returns. showAd relies on that state. It
 * attaches a full-screen listener that relays clicks, impressions, opening, closing and show
 * failures to the stored callback, and it shows the ad only when given an Activity. Dismissal or a
 * show failure clears the stored ad, so a later showAd only logs that no ad is ready until another
 * load succeeds.
 */
package adapter.core

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration

internal class AdmobInterstitialAd(
    private val adConfiguration: MediationInterstitialAdConfiguration,
    private val adLoadCallback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>,
) : MediationInterstitialAd {
    /**
     * Both properties read through to the configuration on every access, so placementId is parsed
     * again each time it is used, twice in loadAd.
     */
    private val context: Context
        get() = adConfiguration.context

    private val placementId: String
        get() = adConfiguration.parsePlacementId()

    /**
     * Set only when onSuccess returns. Until then the safe calls in the full-screen listener drop
     * every event.
     */
    private var interstitialAdCallback: MediationInterstitialAdCallback? = null
    private var interstitialAd: InterstitialAd? = null

    fun loadAd() {
        // A null or empty ID fails the load synchronously with code 101, and no ad request is
        // made.
        if (TextUtils.isEmpty(placementId)) {
            val adError = createAdError(
                101,
                "Failed to load interstitial ad from Admob. Missing or invalid Placement ID.",
            )
            Log.e("AdmobMediationAdapter", adError.toString())
            adLoadCallback.onFailure(adError)
            return
        }
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(context, placementId, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                Log.d("AdmobMediationAdapter", "Ad was loaded.")
                this@AdmobInterstitialAd.interstitialAd = interstitialAd
                // The callback returned here is the one that showAd's listener reports every later
                // event to.
                interstitialAdCallback = adLoadCallback.onSuccess(this@AdmobInterstitialAd)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d("AdmobMediationAdapter", adError.toString())
                // The name refers to the outer property here, so a failed load leaves nothing for
                // showAd to display.
                interstitialAd = null
                adLoadCallback.onFailure(adError)
            }
        })
    }

    override fun showAd(context: Context) {
        // The listener is replaced on every showAd call. When no ad is loaded, the safe call skips
        // setting it.
        interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                Log.d("AdmobMediationAdapter", "Ad was clicked.")
                interstitialAdCallback?.reportAdClicked()
            }

            override fun onAdDismissedFullScreenContent() {
                Log.d("AdmobMediationAdapter", "Ad dismissed fullscreen content.")
                interstitialAd = null
                interstitialAdCallback?.onAdClosed()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Log.e("AdmobMediationAdapter", "Ad failed to show fullscreen content.")
                interstitialAd = null
                interstitialAdCallback?.onAdFailedToShow(adError)
            }

            override fun onAdImpression() {
                Log.d("AdmobMediationAdapter", "Ad recorded an impression.")
                interstitialAdCallback?.reportAdImpression()
            }

            override fun onAdShowedFullScreenContent() {
                Log.d("AdmobMediationAdapter", "Ad showed fullscreen content.")
                interstitialAdCallback?.onAdOpened()
            }
        }
        val ad = interstitialAd
        // show needs an Activity. With any other Context, or with no loaded ad, the call only logs
        // and reports nothing to the mediation callback.
        if (ad != null && context is Activity) {
            ad.show(context)
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.")
        }
    }
}
