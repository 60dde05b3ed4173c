/*
 * Wraps an AdMob AdView as a mediation banner. The view is built at construction with the
 * configured placement id and size, and with this object as its listener. loadAd starts a request.
 * The listener callbacks turn the first result into success or failure on the load callback, then
 * forward clicks and impressions to the banner callback that success returned.
 */
package adapter.core

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration

class AdmobBannerAdapter(private val adConfiguration: MediationBannerAdConfiguration, private val loadCallback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>) : AdListener(), MediationBannerAd {

  /**
   * Built during construction from the constructor parameters. The placement id is parsed here,
   * before loadAd checks it for emptiness.
   */
  private val adView = AdView(getContext()).apply {
    adUnitId = placementId
    adSize = adConfiguration.adSize
    adListener = this@AdmobBannerAdapter
  }
  private var bannerCallback: MediationBannerAdCallback? = null

  fun getContext(): Context = adConfiguration.context

  val placementId: String
    get() = adConfiguration.parsePlacementId()

  fun loadAd() {
    // An empty id fails at once with code 101. No request is made and the view stays unloaded.
    if (TextUtils.isEmpty(placementId)) {
      val error = createAdError(101, "Failed to load banner ad from Admob. Missing or invalid Placement ID.")
      Log.e("AdmobMediationAdapter", error.toString())
      loadCallback.onFailure(error)
      return
    }
    val adRequest = AdRequest.Builder().build()
    adView.loadAd(adRequest)
  }

  override fun getView(): View {
    return adView
  }

  override fun onAdClicked() {
    Log.d("AdmobMediationAdapter", "Ad was clicked.")
    // Clicks that come before the first successful load are dropped, because the callback is still
    // null.
    bannerCallback?.reportAdClicked()
  }

  override fun onAdFailedToLoad(adError: LoadAdError) {
    Log.d("AdmobMediationAdapter", adError.toString())
    // Once the load has succeeded, a failed refresh is only logged.
    if (bannerCallback == null) loadCallback.onFailure(adError)
  }

  override fun onAdImpression() {
    Log.d("AdmobMediationAdapter", "Ad recorded an impression.")
    bannerCallback?.reportAdImpression()
  }

  override fun onAdLoaded() {
    Log.d("AdmobMediationAdapter", "Ad was loaded.")
    // The banner callback is set only on the first load, so clicks or impressions reported earlier
    // are dropped. A refresh keeps the callback and reports no second result.
    bannerCallback = bannerCallback ?: loadCallback.onSuccess(this@AdmobBannerAdapter)
  }
}
