/*
 * Wraps a BannerAdView inside a NativeBanner so a native ad can be loaded from a bid response and
 * shown as a banner. The constructor builds the inner view with a renderer factory that turns the
 * bid's adm into a native ad through createNativeAd and the view provider from Params. It then
 * adds that view to fill this one. Loading, loaded state, shown state and the show listener all
 * pass through to the inner view. The creation start time is kept in the
 * AdCreateLoadTimeoutManager that the inner view also receives as its timeoutManager.
 */
package com.moloco.sdk.internal.publisher.nativead

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import flow.ops.m0_2
import com.moloco.sdk.internal.publisher.AdCreateLoadTimeoutManager
import com.moloco.sdk.internal.publisher.BannerAdView
import com.moloco.sdk.internal.publisher.CreateAdObjectTimeHolder
import com.moloco.sdk.internal.services.AppLifecycleTrackerService
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.publisher.NativeAdOrtbRequestRequirements
import com.moloco.sdk.publisher.NativeBanner
import com.moloco.sdk.service_locator.ServiceLocator
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRendererConfig
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAdViewProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.createNativeAd
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ViewVisibilityTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentHttpRequest
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

@SuppressLint("ViewConstructor")
public class NativeBannerView internal constructor(
    context: Context,
    appLifecycleTrackerService: AppLifecycleTrackerService,
    customUserEventBuilderService: CustomUserEventBuilderService,
    adUnitId: String,
    isBanner: Boolean,
    nativeParams: Params,
    viewVisibilityTracker: ViewVisibilityTracker,
    externalLinkHandler: ExternalLinkHandler,
    persistentHttpRequest: PersistentHttpRequest,
    private val adCreateLoadTimeoutManager: AdCreateLoadTimeoutManager,
) : NativeBanner(context), CreateAdObjectTimeHolder {

    /**
     * In the renderer lambda, context and externalLinkHandler are the lambda's own parameters and
     * shadow the constructor's. So the renderer uses the values BannerAdView passes in, and the
     * fifth argument is ignored. The click delegate is fetched from ServiceLocator once, at
     * construction.
     */
    private val adView =
        BannerAdView(
            context = context,
            appLifecycleTrackerService = appLifecycleTrackerService,
            customUserEventBuilderService = customUserEventBuilderService,
            adUnitId = adUnitId,
            isBanner = isBanner,
            externalLinkHandler = externalLinkHandler,
            createRenderer = { context, customUsrEvtSrv, bid, externalLinkHandler, _ ->
                createNativeAd(
                    context = context,
                    customUserEventBuilderService = customUsrEvtSrv,
                    ad = bid.adm,
                    renderAdProvider = nativeParams.nativeAdViewProvider,
                    viewVisibilityTracker = viewVisibilityTracker,
                    externalLinkHandler = externalLinkHandler,
                    persistentHttpRequest = persistentHttpRequest,
                )
            },
            createAdShowListener = ::createNativeBannerAdShowListener,
            adRenderType = AdRendererConfig(context, null),
            timeoutManager = adCreateLoadTimeoutManager,
            clickDelegate = ServiceLocator.SdkComponents.clickDelegate()
        ).also {
            // The inner view is attached during construction and sized MATCH_PARENT in both
            // directions, so it always covers this wrapper.
            addView(it, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }

    /**
     * The requirements are read from Params once, at construction. The overriding getter returns
     * that same value for the whole life of the view.
     */
    private val requirements: NativeAdOrtbRequestRequirements.Requirements = nativeParams.nativeAdOrtbRequestRequirements
    override val nativeAdOrtbRequestRequirements: NativeAdOrtbRequestRequirements.Requirements
        get() = requirements

    override val isLoaded: Boolean
        get() = adView.isLoaded

    override fun isViewShown(): m0_2 = adView.isViewShown()

    override fun load(bidResponseJson: String, adLoadListener: AdLoad.Listener?) {
        adView.load(bidResponseJson, adLoadListener)
    }

    /**
     * The inner view is destroyed first and only then detached from this layout.
     */
    override fun destroy() {
        adView.destroy()
        removeView(adView)
    }

    /**
     * No listener is stored here. The setter writes straight to the inner view, so the getter
     * always shows whatever that view currently holds.
     */
    override var adShowListener: BannerAdShowListener?
        get() = adView.adShowListener
        set(bannerAdShowListener) { adView.adShowListener = bannerAdShowListener }

    /**
     * Each touch is first passed to DetectTouchUtils.viewOnTouch. The result of the normal
     * dispatch is then returned unchanged.
     */
    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        DetectTouchUtils.viewOnTouch("com.moloco", this, me)
        return super.dispatchTouchEvent(me)
    }

    // Tracking when adObject was created.
    override var createAdObjectStartTime: Long
        get() = adCreateLoadTimeoutManager.createAdObjectStartTime
        set(value) {
            // Writing here updates the shared timeout manager, so BannerAdView sees the same start
            // time through its timeoutManager.
            adCreateLoadTimeoutManager.createAdObjectStartTime = value
        }

    // The zero-size branch is never taken; measuring is always left to the parent class.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (1 == 0) {
            setMeasuredDimension(0, 0)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * nativeAdViewProvider feeds the renderer factory, and nativeAdOrtbRequestRequirements becomes
     * the requirements this view reports.
     */
    internal class Params(
        val nativeAdViewProvider: NativeAdViewProvider,
        val externalLinkHandler: ExternalLinkHandler,
        val nativeAdOrtbRequestRequirements: NativeAdOrtbRequestRequirements.Requirements,
    )
}
