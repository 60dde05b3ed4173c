/*
 * Loads and shows an AdMob rewarded ad for mediation. loadAd requests the ad for the parsed
 * placement id and keeps both the ad and the callback that onSuccess returns. showAd attaches a
 * full-screen callback that forwards opening, impression, click, close and failure to that
 * callback, then shows the ad when one is held and the context is an Activity. Dismissal or a
 * failed show clears the ad, so each successful load backs at most one show.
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
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class AdmobRewardedAdapter(private val adConfiguration: MediationRewardedAdConfiguration,
  private val loadCallback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>  ) : MediationRewardedAd {

  /**
   * Set on load and cleared on load failure, dismissal or a failed show. While it is null, showAd
   * only logs.
   */
  private var rewardedAd: RewardedAd? = null
  /**
   * Null until a load succeeds, so events before then are dropped by the safe calls.
   */
  private var rewardCallback: MediationRewardedAdCallback? = null

  val context: Context
    get() = adConfiguration.context

  val placementId: String
    get() = adConfiguration.parsePlacementId()

  fun loadAd() {
    // An empty id fails at once with code 101 and no request is sent.
    if (TextUtils.isEmpty(placementId)) {
      val error = createAdError(
          101,
          "Failed to load interstitial ad from Admob. Missing or invalid Placement ID."
      )
      Log.e("AdmobMediationAdapter", error.toString())
      loadCallback.onFailure(error)
      return
    }

    val adRequest = AdRequest.Builder().build()

    RewardedAd.load(context, placementId, adRequest, object : RewardedAdLoadCallback() {
      override fun onAdLoaded(ad: RewardedAd) {
        Log.d("AdmobMediationAdapter", "Ad was loaded.")
        rewardedAd = ad
        // The callback returned by onSuccess receives every later show, click, impression and
        // reward event.
        rewardCallback = loadCallback.onSuccess(this@AdmobRewardedAdapter)
      }

      override fun onAdFailedToLoad(adError: LoadAdError) {
        Log.d("AdmobMediationAdapter", adError.toString())
        // Clearing the ad keeps a show from using an ad left by an earlier load.
        rewardedAd = null
        loadCallback.onFailure(adError)
      }
    })
  }

  override fun showAd(context: Context) {
    // Attached before show so that open and impression events are caught. When no ad is held the
    // assignment is skipped.
    rewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
      override fun onAdClicked() {
        Log.d("AdmobMediationAdapter", "Ad was clicked.")
        rewardCallback?.reportAdClicked()
      }

      override fun onAdDismissedFullScreenContent() {
        Log.d("AdmobMediationAdapter", "Ad dismissed fullscreen content.")
        rewardedAd = null
        rewardCallback?.onAdClosed()
      }

      override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        Log.e("AdmobMediationAdapter", "Ad failed to show fullscreen content.")
        rewardedAd = null
        rewardCallback?.onAdFailedToShow(adError)
      }

      override fun onAdImpression() {
        Log.d("AdmobMediationAdapter", "Ad recorded an impression.")
        rewardCallback?.reportAdImpression()
      }

      override fun onAdShowedFullScreenContent() {
        Log.d("AdmobMediationAdapter", "Ad showed fullscreen content.")
        rewardCallback?.onAdOpened()
      }
    }

    val ad = rewardedAd
    // The ad shows only from an Activity. A missing ad or any other Context only logs, and no
    // callback is invoked.
    if (ad != null && context is Activity) {
      // The reward lambda passes the earned item to notifyRewardEarned, which forwards it to the
      // mediation callback.
      ad.show(context) { rewardItem -> notifyRewardEarned(rewardItem) }
    } else {
      Log.d("TAG", "The interstitial ad wasn't ready yet.")
    }
  }

  private fun notifyRewardEarned(rewardItem: RewardItem) {
    Log.d("AdmobMediationAdapter", "User earned reward.")
    // Dropped silently if no load has succeeded and the callback is still null.
    rewardCallback?.onUserEarnedReward(rewardItem)
  }
}
